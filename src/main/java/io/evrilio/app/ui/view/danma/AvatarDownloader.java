/*
 * Caches one circular avatar bitmap per user id and starts at most one download per user at a
 * time. enqueue marks the id as in flight before asking ImageDisplayer for the bitmap. The
 * callback either stores the cropped bitmap or clears the in-flight mark. get then returns
 * whatever is cached so far, or null.
 */
package io.evrilio.app.ui.view.danma;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.ImageDisplayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AvatarDownloader {
    /**
     * Synchronized wrappers because get is read from the draw thread while download callbacks
     * write entries.
     */
    private Map<String, Bitmap> avatarMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private Set<String> downloadingUserIds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Side length in pixels passed to createCircleBitmap; DanmakuView supplies its bullet height.
     */
    private int size;

    public AvatarDownloader(int size) {
        this.size = size;
    }

    public void enqueue(Danmaku danmaku) {
        final String userId = danmaku.getUserId();

        // Skipping cached or in-flight users keeps repeated bullets from one user from starting
        // duplicate downloads.
        if (avatarMap.containsKey(userId) || downloadingUserIds.contains(userId))
            return;

        downloadingUserIds.add(userId);
        ImageDisplayer.loadBitmap(danmaku.getAvatar(), new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                Bitmap circleDrawable = BitmapUtil.createCircleBitmap(bitmap, size);
                avatarMap.put(userId, circleDrawable);
                // The id leaves the in-flight set only after the bitmap is stored, so a later
                // enqueue finds it in one of the two collections.
                downloadingUserIds.remove(userId);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // Allows a later bullet from this user to try the download again.
                downloadingUserIds.remove(userId);
            }
        });
    }

    public Bitmap get(String userId) {
        return avatarMap.get(userId);
    }
}
