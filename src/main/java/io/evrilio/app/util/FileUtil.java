/*
 * File and stream helpers: recursive delete, reading a stream to bytes through a shared copy loop,
 * and formatting byte counts for display.
 */
package io.evrilio.app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtil {
    /**
     * Deletes the directory with everything in it.
     */
    public static void deleteDir(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, so a file skips the
        // loop and goes straight to delete.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Children go first because a directory must be empty before it can be deleted.
        dir.delete();
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    public static byte[] getBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks. read returns -1 only at the end of the stream.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * A size for people: 512 gives "512B", 1536 "1.5K", 3145728 "3.0M".
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.US fixes the decimal point, so 1536 prints 1.5K and not 1,5K.
            return String.format(Locale.US, "%.1fK", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024f * 1024));
        }
        // Everything from 1024 M up lands here: 1073741824 gives 1.0G.
        return String.format(Locale.US, "%.1fG", size / (1024f * 1024 * 1024));
    }
}
