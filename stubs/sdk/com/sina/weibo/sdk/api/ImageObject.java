package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Stand-in for the Sina Weibo SDK's image share part: a JPEG of at most 2 MB. */
public class ImageObject extends BaseMediaObject {
    private byte[] imageData;

    /** A null bitmap leaves the part empty, which Weibo rejects. */
    public void setImageObject(Bitmap bitmap) {
        imageData = toJpeg(bitmap);
    }

    @Override
    public boolean checkArgs() {
        return imageData != null && imageData.length <= 2 * 1024 * 1024;
    }

    static byte[] toJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
