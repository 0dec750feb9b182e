package io.evrilio.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the video renderer that turns the MV pictures, the song's audio and an unpacked
 * effect into an MP4. It encodes nothing: it writes the audio, the pictures and the effect's files
 * one after another to mvPath, the audio first so that a player finds it.
 */
public class MVRenderer {

    /** effectDir may be null (no effect). */
    public static void render(List<String> pictures, String audioPath, String effectDir, String mvPath)
            throws IOException {
        List<File> inputs = new ArrayList<>();
        inputs.add(new File(audioPath));
        for (String picture : pictures) {
            inputs.add(new File(picture));
        }
        if (effectDir != null) {
            inputs.addAll(Arrays.asList(new File(effectDir).listFiles()));
        }
        new File(mvPath).getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(mvPath)) {
            for (File input : inputs) {
                try (InputStream in = new FileInputStream(input)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
