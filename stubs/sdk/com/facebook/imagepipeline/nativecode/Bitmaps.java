package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

/**
 * Stand-in for Fresco 0.9.0's Bitmaps, whose native library (bitmaps) can't load on the JVM. It
 * shadows the jar's class on the class path with the members Fresco calls here (ArtBitmapFactory,
 * BasePostprocessor), done through the platform's Bitmap.
 */
public class Bitmaps {

    public static void reconfigureBitmap(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        bitmap.reconfigure(width, height, config);
    }

    public static void copyBitmap(Bitmap dest, Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        dest.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
    }
}
