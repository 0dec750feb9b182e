package io.evrilio.library;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes a WAV file of raw PCM: 16-bit little-endian stereo at 44100 Hz, the format the decoder
 * gives for the accompaniment and packageACCFile reads after skipping the 44 header bytes.
 */
public class WaveHeader {
    private static final int SAMPLE_RATE = 44100;
    private static final short CHANNELS = 2;
    private static final short BITS_PER_SAMPLE = 16;

    /**
     * Writes dstWavPath as the 44-byte RIFF header followed by all of srcPcmPath.
     */
    public void convertAudioFiles(String srcPcmPath, String dstWavPath) throws IOException {
        int dataLength = (int) new File(srcPcmPath).length();
        try (InputStream in = new FileInputStream(srcPcmPath);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(dstWavPath))) {
            out.write(header(dataLength));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    private byte[] header(int dataLength) {
        int blockAlign = CHANNELS * BITS_PER_SAMPLE / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort(CHANNELS)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * blockAlign).putShort((short) blockAlign)
                .putShort(BITS_PER_SAMPLE).put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}
