package io.evrilio.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import android.net.Uri;

import io.evrilio.app.App;
import io.evrilio.app.entity.SearchImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class BitmapUtil {
    /**
     * Side of the square pictures an MV is made of.
     */
    private static final int MV_IMAGE_SIZE = 480;

    /**
     * Crops each picture not cropped yet to a centred MV square in the cache and points its
     * localPath there; an online picture is read from the image cache. Slow: call it off the main
     * thread.
     */
    public static void autoCutBitmaps(List images) {
        File dir = new File(App.getInstance().getCacheDir(), "mv_crop");
        dir.mkdirs();
        for (Object item : images) {
            SearchImage image = (SearchImage) item;
            String source = image.getLocalPath();
            if (source == null && image.getImg() != null) {
                File cached = ImageDisplayer.getCachedImageOnDisk(Uri.parse(image.getImg()));
                source = cached == null ? null : cached.getPath();
            }
            if (source == null || source.startsWith(dir.getPath())) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(source);
            if (bitmap == null) {
                continue;
            }
            Bitmap square = ThumbnailUtils.extractThumbnail(bitmap, MV_IMAGE_SIZE, MV_IMAGE_SIZE);
            File target = new File(dir, MD5.encode(source) + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                image.setLocalPath(target.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bitmap as JPEG bytes, e.g. for a share thumbnail.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * A copy of the bitmap, scaled down if needed so that neither side exceeds size pixels.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int size) {
        float scale = Math.min(1f, (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, null, new Rect(0, 0, out.getWidth(), out.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * The bitmap scaled to width x height and box-blurred with the radius in pixels, or null when
     * it cannot be read.
     */
    public static Bitmap blur(Context context, Bitmap source, int width, int height, int radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        boxBlur(pixels, pass, width, height, radius, 1, width);
        boxBlur(pass, pixels, height, width, radius, width, 1);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with its neighbours within the radius along one direction: lines of
     * length pixels, step apart inside a line and lineStep apart from line to line.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }

    /**
     * The bitmap scaled into a size x size circle on a transparent square.
     */
    public static Bitmap createCircleBitmap(Bitmap source, int size) {
        Bitmap scaled = ThumbnailUtils.extractThumbnail(source, size, size);
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return circle;
    }
}
