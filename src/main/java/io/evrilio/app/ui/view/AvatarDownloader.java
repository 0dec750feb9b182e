/*
 * Loads and caches one round avatar bitmap per user id for the danmaku view. enqueue starts at
 * most one load per id and tracks ids that are still loading. get returns the cached bitmap, or
 * null until that id's load has completed.
 */
package io.evrilio.app.ui.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.ImageDisplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AvatarDownloader {
    private Map<String, Bitmap> avatarMap = new HashMap<>();
    /**
     * Holds the ids whose loads have started but not yet completed, so repeated danmakus from one
     * user do not start a second load.
     */
    private Set<String> downloadingUserIds = new HashSet<>();
    private int size;

    public AvatarDownloader(int size) {
        this.size = size;
    }

    public void enqueue(final Danmaku danmaku) {
        final String userId = danmaku.getUserId();
        if (!avatarMap.containsKey(userId) && !downloadingUserIds.contains(userId)) {
            downloadingUserIds.add(userId);
            ImageDisplayer.loadBitmap(danmaku.getAvatar(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Each loaded image is passed to createCircleBitmap with size. The result is
                    // cached under the user id, and only then is the id removed from the loading
                    // set.
                    Bitmap bitmap = BitmapUtil.createCircleBitmap(loadedImage, size);
                    avatarMap.put(userId, bitmap);
                    downloadingUserIds.remove(userId);
                }
            });
        }
    }

    public Bitmap get(String userId) {
        return avatarMap.get(userId);
    }
}
