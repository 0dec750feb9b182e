package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

/**
 * Stand-in for Fresco 0.9.0's Bitmaps, whose native library (bitmaps) can't load on the JVM. It
 * shadows the jar's class on the class path with the member ArtBitmapFactory calls, done through
 * the platform's Bitmap.reconfigure.
 */
public class Bitmaps {

    public static void reconfigureBitmap(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        bitmap.reconfigure(width, height, config);
    }
}
