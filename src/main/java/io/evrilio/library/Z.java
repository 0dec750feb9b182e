/*
 * Wraps an audio pipeline around a native library and Android's MediaExtractor and MediaCodec.
 * prepareMP3 decodes the first track of a source file into raw PCM in a ".temp" file, then hands
 * it to WaveHeader to write the WAV at the destination; generateSong forwards mixing parameters to
 * the native mixVoiceAndSound; packageACCFile encodes a 44-byte-header WAV into an AAC file with a
 * 7-byte ADTS header per frame. Each job sets its own boolean flag for its duration so callers can
 * poll it, and progress goes to a single ProgressListener. Decoder state lives in instance fields
 * used only by the synchronized decode.
 */
package io.evrilio.library;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Z {

    static {
        // Runs once when the class is initialized; if the native library cannot be loaded,
        // initialization fails with UnsatisfiedLinkError and no method of Z, native or not, can be
        // used.
        System.loadLibrary("EvrilioLibrary");

    }

    private static final String TAG = "TAG";

    private static Z instance;

    private Z() {

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static Z getInstance() {
        if (null == instance) {
            instance = new Z();
        }
        return instance;
    }

    /**
     * Progress values are percentages: updateProgress scales a 0 to 1 fraction by 100, and
     * packageACCFile reports 100 times bytes read over the input file length.
     */
    public interface ProgressListener {
        void onProgressUpdate(Phase phase, float progress);
    }

    /**
     * GENERATE is reported by updateProgress and once with 0 at the start of packageACCFile;
     * PACKAGEAAC is reported on every pass of the encode loop.
     */
    public enum Phase {
        GENERATE, PACKAGEAAC
    }

    /**
     * Each flag is set true at the start of its job and false at its end, on the thread that runs
     * the job; the getters below only read them.
     */
    private boolean isPrepareing = false;

    private boolean isMixing = false;

    private boolean isPackagingAAC = false;

    private ProgressListener progressListener;

    /**
     * Implemented in the loaded native library; the int it returns is discarded by generateSong,
     * which widens its int times to the long parameters here.
     */
    public native int mixVoiceAndSound(String sound_info, String voice,
                                       String np, String bgm, String lyric,
                                       String para4, int mixBeginVolume, int mixEndVolume,
                                       long mixBeginTime, long mixEndTime, String[] filterDesc);

    /**
     * 将MP3解码成pcm数据，再在pcm最前面添加wav文件头，使其成为wav文件
     */
    public void prepareMP3(String srcPath, String dstPath) {
        // prepareMP3 catches every Exception from both steps, so this flag is always reset at the
        // end.
        isPrepareing = true;
        // decode opens its output in append mode, so a leftover temp file from an earlier run must
        // go first or its old PCM would precede the new data.
        final File tempFile = new File(dstPath + ".temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            // A failure here is only printed; the WAV conversion below still runs on whatever the
            // temp file holds.
            decode(srcPath, dstPath + ".temp");
        } catch (Exception e) {

            e.printStackTrace();
        }

        //生成的是wav格式文件
        WaveHeader wavheader = new WaveHeader();
        try {
            wavheader.convertAudioFiles(dstPath + ".temp", dstPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isPrepareing = false;
    }

    /**
     * The same WAV conversion step as prepareMP3, without decoding, for input that is already raw
     * PCM.
     */
    public void addWavHeader(String srcPath, String dstPath) {
        //生成的是wav格式文件
        WaveHeader wavheader = new WaveHeader();
        try {
            wavheader.convertAudioFiles(srcPath, dstPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new thread per call and returns at once; isPrepareing only turns true when that
     * thread enters prepareMP3, so polling it right after this returns can still read false. The
     * elapsed milliseconds are logged when the job ends.
     */
    public void prepareMP3Async(final String srcPath, final String dstPath) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                long time1 = System.currentTimeMillis();
                prepareMP3(srcPath, dstPath);
                Log.e("####", "prepare:" + (System.currentTimeMillis() - time1));
            }

        });
        t.start();
    }

    /**
     * Decoder state shared only within decode; the method is synchronized so concurrent calls on
     * this instance cannot interleave on these fields, and the success path resets them to zero or
     * null.
     */
    private MediaExtractor extractor;
    private MediaFormat format;
    private String mime = null;
    private int sampleRate = 0, channels = 0, bitrate = 0;
    private long presentationTimeUs = 0, duration = 0;
    private MediaCodec mMediaCodec;

    /**
     * 使用MediaCodec将音频文件解码成pcm数据，追加写入dstPath
     */
    @SuppressWarnings("deprecation")
    private synchronized void decode(String srcPath, String dstPath) throws Exception {
        // Builds a fresh extractor per call and decodes only track 0, appending every decoded PCM
        // byte to dstPath.
        extractor = new MediaExtractor();
        format = null;
        mime = null;
        try {
            // A bad path is only logged; getTrackFormat then throws, is caught below, and format
            // stays null, so the final else branch releases the extractor.
            extractor.setDataSource(srcPath);
        } catch (Exception e1) {
            Log.e(TAG, " 设置文件路径错误" + e1.getMessage());
        }
        try {
            // Keys are read in order; if a later key such as the bit rate is missing, the
            // exception skips the remaining reads but format and mime are already set, so decoding
            // still proceeds. Bitrate and duration are only logged.
            format = extractor.getTrackFormat(0);
            mime = format.getString(MediaFormat.KEY_MIME);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            // 声道个数：单声道或双声道
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            duration = format.getLong(MediaFormat.KEY_DURATION);
            // 如果设置了此键，则表示这个stream的比特率
            bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
        } catch (Exception e) {
            Log.e(TAG, "音频文件信息读取出错：" + e.getMessage());
        }

        Log.d(TAG, "Track info: mime:" + mime + " 采样率sampleRate:" + sampleRate
                + " channels:" + channels + " bitrate:" + bitrate
                + " duration:" + duration);
        // check we have audio content we know
        if (format != null && mime.startsWith("audio/")) {
            // create the actual decoder, using the mime to select
            mMediaCodec = MediaCodec.createDecoderByType(mime);
            // Reached only when the mime of track 0 starts with "audio/". An exception from
            // createDecoderByType leaves decode and is printed by prepareMP3.
            if (mMediaCodec != null) {
                mMediaCodec.configure(format, null, null, 0);
                mMediaCodec.start();
            } else {
                Log.e(TAG, "创建解码器失败！");
                return;
            }
            // start decoding
            final long kTimeOutUs = 10;
            // Uses the deprecated buffer-array API, hence the SuppressWarnings; the output array
            // is fetched again when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
            ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

            // The channel configuration is only logged; channel count does not change what is
            // written.
            int channelConfiguration = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO
                    : AudioFormat.CHANNEL_OUT_STEREO;
            Log.i(TAG, "channelConfiguration=" + channelConfiguration);
            // The track must be selected before readSampleData will return its samples.
            extractor.selectTrack(0);
            boolean sawInputEOS = false;
            boolean sawOutputEOS = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            // Opened in append mode; prepareMP3 deletes the temp file beforehand, so in that path
            // the output starts empty.
            final File outFile = new File(dstPath);
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            FileOutputStream outstream = new FileOutputStream(dstPath, true);
            // Each pass queues at most one input buffer and drains at most one output buffer; the
            // loop ends when an output buffer carries the end-of-stream flag or an exception
            // breaks out.
            while (!sawOutputEOS) {
                try {

                    if (!sawInputEOS) {
                        int inputBufIndex = mMediaCodec
                                .dequeueInputBuffer(kTimeOutUs);

                        if (inputBufIndex >= 0) {
                            ByteBuffer dstBuf = inputBuffers[inputBufIndex];
                            int sampleSize = extractor.readSampleData(dstBuf, 0);
                            // At the end of the track an empty buffer is still queued, carrying
                            // the end-of-stream flag and the last sample time, so the decoder can
                            // flush and later signal EOS on output.
                            if (sampleSize < 0) {
                                Log.d(TAG, "saw input EOS. Stopping playback");
                                sawInputEOS = true;
                                sampleSize = 0;
                            } else {

                                presentationTimeUs = extractor.getSampleTime();
                            }

                            mMediaCodec.queueInputBuffer(inputBufIndex, 0, sampleSize,
                                    presentationTimeUs, sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                            // Advance only after a real sample was queued; once EOS is seen
                            // nothing more is read.
                            if (!sawInputEOS) {
                                extractor.advance();
                            }
                        }
                    }
                    int res = mMediaCodec.dequeueOutputBuffer(info, kTimeOutUs);

                    if (res >= 0) {
                        int outputBufIndex = res;
                        ByteBuffer buf = outputBuffers[outputBufIndex];

                        // Copies info.size bytes of PCM out, then clears the buffer before it is
                        // released back to the codec.
                        final byte[] chunk = new byte[info.size];
                        buf.get(chunk);
                        ((Buffer) buf).clear();
                        // Zero-length buffers, such as one carrying only the EOS flag, write
                        // nothing.
                        if (chunk.length > 0) {
                            outstream.write(chunk);
                        }

                        mMediaCodec.releaseOutputBuffer(outputBufIndex, false);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            sawOutputEOS = true;
                        }
                    } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = mMediaCodec.getOutputBuffers();
                    } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        mMediaCodec.getOutputFormat();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "[decodeMP3] error:" + e.getMessage());
                    // Any runtime or IO error removes the partial output, so callers find either no file
                    // or a complete one.
                    outFile.delete();// 删除decode出错的文件
                    break;
                }

            }

            // Reached after normal EOS or after the break above; the stream is closed and the
            // codec and extractor released in both cases.
            outstream.flush();
            outstream.close();
            if (mMediaCodec != null) {
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            }
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            // Resetting the shared fields means a later call never logs stale track information
            // from this one.
            duration = 0;
            mime = null;
            sampleRate = 0;
            channels = 0;
            bitrate = 0;
            presentationTimeUs = 0;
            duration = 0;
        } else {
            // No decoder is created and no output file is written, so prepareMP3 then converts a
            // temp file that does not exist.
            Log.e(TAG, "不是音频文件 end !");
            extractor.release();
            extractor = null;
        }
    }

    /**
     * Add ADTS header at the beginning of each and every AAC packet. This is
     * needed as MediaCodec encoder generates a packet of raw AAC data.
     * <p>
     * The frame length written into the header includes the 7-byte ADTS header itself.
     * 头部固定为AAC LC、采样率44100（索引4）、双声道。
     */
    private void fillInADTSHeader(byte[] packet, int packetLen) {
        // Frame length counts the header too: a 371-byte payload gives frameLen 378, written as a
        // 13-bit field split over bytes 3 to 5, its top 2 bits in byte 3, the next 8 in byte 4 and
        // the low 3 in byte 5.
        int frameLen = packetLen + 7;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xf9; // MPEG-2, Layer (0), No CRC
        // With AACObjectLC equal to 2, this is (1 << 6) + (4 << 2) + 0 = 0x50; the 2 >> 2 term
        // carries the high bit of the channel count, which is 0 for two channels.
        packet[2] = (byte) (((MediaCodecInfo.CodecProfileLevel.AACObjectLC - 1) << 6) + (4 << 2) + (2 >> 2));
        // (2 & 3) << 6 puts the low two bits of the channel count here; for frameLen 378, byte 3
        // is 0x80, byte 4 is 378 >> 3 = 0x2F and byte 5 is (2 << 5) + 0x1F = 0x5F.
        packet[3] = (byte) (((2 & 3) << 6) + (frameLen >> 11));
        packet[4] = (byte) ((frameLen & 0x7ff) >> 3);
        packet[5] = (byte) (((frameLen & 7) << 5) + 0x1f);
        packet[6] = (byte) 0xFC;
    }

    /**
     * 将带44字节wav头的PCM文件用MediaCodec编码成带ADTS头的AAC文件
     */
    public void packageACCFile(String outPath, String outAACPath) {
        // Reports GENERATE at 0 before encoding, then PACKAGEAAC percentages from the loop.
        if (progressListener != null) {
            progressListener.onProgressUpdate(Phase.GENERATE, 0);
        }
        isPackagingAAC = true;
        FileInputStream mFileInputStream = null;
        FileOutputStream fosAAC = null;
        MediaCodec codec = null;
        try {
            int errCount = 0;
            // The input must have exactly a 44-byte header: encoding starts right after the
            // skipped bytes, so any other header length would feed header bytes in as audio.
            File wfile = new File(outPath);// 输入的为PCM格式（带wav头44字节）的wav文件
            mFileInputStream = new FileInputStream(wfile);
            // 去掉PCM的wav文件的头部44字节
            mFileInputStream.skip(44);
            // 然后再写入文件
            File aacfile = new File(outAACPath);
            if (aacfile.exists()) {
                aacfile.delete();
            }
            fosAAC = new FileOutputStream(aacfile);

            // 创建编码器
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);

            // 设置封装的格式信息
            MediaFormat mEncoderFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
            // The encoder is fixed at 44100 Hz, two channels and 128 * 1024 = 131072 bit/s with no
            // resampling, so the PCM must already match, and fillInADTSHeader hardcodes the same
            // rate and channels; change both together.
            mEncoderFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mEncoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1024);
            mEncoderFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
            codec.configure(mEncoderFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE); // 编码模式
            // 启动编码器
            codec.start();

            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

            boolean isExit = false;
            MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();
            // Reads ask for inputBuffer.capacity() bytes into this array, so it must be at least
            // as large as the codec's input buffers.
            byte[] buffer = new byte[48000];

            long currentPosition = 0;
            // total includes the 44 header bytes, so progress stops just short of 100: for a
            // 1,000,044-byte file, 1,000,000 bytes read gives about 99.996.
            long total = wfile.length();
            int len;

            while (true) {
                int inputBufIndex = codec.dequeueInputBuffer(5000);
                // inputBufIndex输入缓冲区有数据
                if (inputBufIndex >= 0 && !isExit) {
                    // The buffer is cleared first so put writes from position 0; at end of file
                    // read returns -1, which also takes 1 off currentPosition.
                    ByteBuffer inputBuffer = codecInputBuffers[inputBufIndex];//填充一个输入缓冲器
                    ((Buffer) inputBuffer).clear();
                    len = mFileInputStream.read(buffer, 0, inputBuffer.capacity());//读取输入文件
                    currentPosition += len;
                    // Any read shorter than capacity marks the last chunk: with capacity 8192 and
                    // 3000 bytes left, 3000 bytes go in with the EOS flag. If the file ends on a
                    // boundary, the next read gives -1 and Math.max queues an empty EOS buffer.
                    if (len < inputBuffer.capacity()) {
                        isExit = true;
                    }
                    if (len > 0) {
                        inputBuffer.put(buffer, 0, len);
                    }
                    // Presentation time is always 0; the ADTS output does not use timestamps.
                    codec.queueInputBuffer(inputBufIndex, 0, Math.max(len, 0), 0, isExit ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);//读完时传入结束标志，否则传入0
                }
                if (progressListener != null) {
                    progressListener.onProgressUpdate(Phase.PACKAGEAAC, (100f * currentPosition / total));
                }
                int encodeOutputBufIndex = codec.dequeueOutputBuffer(outBuffInfo, 3000);
                // The codec-config buffer is released without being written, so only encoded
                // frames reach the file.
                if (encodeOutputBufIndex >= 0
                        && (outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    codec.releaseOutputBuffer(encodeOutputBufIndex, false);
                } else if (encodeOutputBufIndex >= 0) {
                    int outBitsSize = outBuffInfo.size;
                    // For a 371-byte frame this allocates 378 bytes: header in 0 to 6, payload in
                    // 7 to 377.
                    int outPacketSize = outBitsSize + 7; // 7 is ADTS size  头文件有7个字节
                    byte[] data = new byte[outPacketSize]; //每帧数据加上7个头字节的空间
                    ByteBuffer outputBuffer = codecOutputBuffers[encodeOutputBufIndex]; //获取一个有效的输出缓冲器
                    fillInADTSHeader(data, outBitsSize);//给这帧数据填充关于文件头的数据
                    outputBuffer.get(data, 7, outBuffInfo.size);//取出编码后的数据，接到7字节头之后
                    ((Buffer) outputBuffer).position(outBuffInfo.offset);
                    fosAAC.write(data, 0, outPacketSize); // 写到文件中去
                    ((Buffer) outputBuffer).clear();
                    codec.releaseOutputBuffer(encodeOutputBufIndex, false);//然后再释放这个输出缓冲器
                }
                // The codec is stopped only on this path; otherwise it is released in the finally block.
                if (outBuffInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    // The flags are compared with ==, so this path runs only when EOS is the sole
                    // flag on the last dequeued output buffer.
                    codec.flush();// 清空缓冲器
                    codec.stop();
                    codec.release();
                    codec = null;
                    Log.e("####", "error count:" + errCount);
                    break;
                }
                // Counts passes with no input buffer available, including passes after input has
                // ended. With waits of up to 5000 and 3000 microseconds per pass, 50000 such
                // passes cap the loop at roughly 400 seconds.
                if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    errCount++;
                }
                // 5万次取不到输入缓冲器时放弃
                if (errCount >= 50000 || outBuffInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    break;
                }
            }
            mFileInputStream.close();
            fosAAC.flush();
            fosAAC.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaCodec.CryptoException e) {
            e.printStackTrace();
        } finally {
            // Still non-null only when the loop ended without the stop path above or an exception
            // was thrown.
            if (codec != null) {
                codec.release();
            }
            try {
                if (mFileInputStream != null) {
                    mFileInputStream.close();
                }
                if (fosAAC != null) {
                    fosAAC.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        isPackagingAAC = false;
    }

    /**
     * True only while generateSong's native call is running on the thread that called it.
     */
    public boolean isMixing() {
        return isMixing;
    }

    public boolean isPackagingAAC() {
        return isPackagingAAC;
    }

    public boolean isPrepareing() {
        return isPrepareing;
    }

    public void generateSong(String sound_info, String voice,
                             String np, String bgm, String lyric,
                             String para4, int mixBeginVolume, int mixEndVolume,
                             int mixBeginTime, int mixEndTime, String[] filterDesc) {
        // Blocks the calling thread until the native mix returns; a null filter list is passed as
        // an empty array, so the native side always receives an array.
        isMixing = true;
        mixVoiceAndSound(sound_info, voice,
                np, bgm, lyric,
                para4, mixBeginVolume, mixEndVolume,
                mixBeginTime, mixEndTime, filterDesc == null ? new String[0] : filterDesc);
        isMixing = false;
    }

    /**
     * Takes a 0 to 1 fraction: 0.25 is reported as 25.0 under GENERATE; nothing is reported while
     * no listener is set.
     */
    public void updateProgress(float progress) {
        if (progressListener != null) {
            progressListener.onProgressUpdate(Phase.GENERATE, 100f * progress);
        }
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * Holds a single listener; setting another replaces it, and null turns reporting off, since
     * every report checks for null first.
     */
    public void setProgressListener(ProgressListener progressCallback) {
        this.progressListener = progressCallback;
    }

}
