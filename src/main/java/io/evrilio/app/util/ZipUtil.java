/*
 * Extracts a zip archive into a directory, creating folders as needed and refusing any entry whose
 * path resolves outside that directory.
 */
package io.evrilio.app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    /**
     * Unpacks every entry of the zip under outDir, keeping the entries' folders.
     */
    public static void unzip(String zipPath, String outDir) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            String base = new File(outDir).getCanonicalPath();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outDir, entry.getName());
                String dest = target.getCanonicalPath();
                // Canonical paths resolve '..' and symlinks, so an entry named '../x' ends up
                // outside base and the whole unzip stops with an IOException; files already
                // extracted stay where they are.
                if (!dest.equals(base) && !dest.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry is outside the output directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here too, because the zip may list a file before its
                // folder or have no folder entries at all.
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    FileUtil.copy(in, out);
                }
            }
        }
    }
}
