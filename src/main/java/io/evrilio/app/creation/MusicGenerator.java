/*
 * Renders one lyric line of a tune in a singer's voice into an .aac file and reports the outcome
 * to an Android Handler. The public generate overloads unpack a Sentence into positions and times
 * and funnel into the synchronized ten-argument generate. That method first runs checkReady, then
 * on a new thread returns a cached output if present, verifies the extracted voice files and
 * readies a background WAV when asked. It then calls Z.generateSong into a temp WAV and
 * Z.packageACCFile into the destination. Readiness is judged from files on disk and keys in
 * DownloadMgr's shared downloadTaskArray, and every result reaches the caller only as a Handler
 * message.
 */
package io.evrilio.app.creation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import io.evrilio.app.entity.Sentence;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.util.MD5;
import io.evrilio.library.Z;

import java.io.File;
import java.util.Date;

public class MusicGenerator {

    /**
     * Lazily created by getInstance; the private constructor means no other code makes instances.
     */
    private static MusicGenerator instance;

    private MusicGenerator() {}

    public static MusicGenerator getInstance() {
        if (instance == null) {
            instance = new MusicGenerator();
        }
        return instance;
    }

    public void generate(final Tune tune, final Singer singer, final Sentence sentence, final String[] pinyin, final Handler handler) {
        // Defaults needBgm to true, so the background track must become a WAV or the request ends
        // with message 120.
        generate(tune, singer, sentence, true, pinyin, handler);
    }

    public void generate(final Tune tune, final Singer singer, final Sentence sentence, final boolean needBgm, final String[] pinyin, final Handler handler) {
        // End position is offset plus length: a sentence at offset 4 with length 6 covers
        // positions 4 to 10. The sentence must be non-null, since its getters run here before any
        // readiness check.
        generate(tune, singer, sentence.getModifiedContent(), sentence.getOffset(), sentence.getOffset() + sentence.getLength(), sentence.getStartTime(), sentence.getEndTime(), needBgm, pinyin, handler);
    }

    /**
     * True only when the background MP3, the notes file and both extracted voice files (inf.n,
     * voice.n) exist, and none of the three entity files is a key in downloadTaskArray. A file
     * that exists but is still listed as downloading counts as not ready.
     */
    public boolean isFilePrepared(Tune tune, Singer singer) {
        String bgmPath = MusicPathUtils.getBgmFilePath(tune.getBgm());
        String notesPath = MusicPathUtils.getNotesFilePath(tune.getNotes());
        String soundPath = MusicPathUtils.getSoundFilePath(singer.getSound());
        boolean isBgmDownloading = DownloadMgr.getInstance().downloadTaskArray.containsKey(tune.getBgm());
        boolean isVoiceDownloading = DownloadMgr.getInstance().downloadTaskArray.containsKey(singer.getSound());
        boolean isNoteDownloading = DownloadMgr.getInstance().downloadTaskArray.containsKey(tune.getNotes());
        String soundExtractDir = MusicPathUtils.getSoundExtractDir(singer.getSound());
        String soundInfoFile = soundExtractDir + "/inf.n";
        String soundVoiceFile = soundExtractDir + "/voice.n";
        return new File(bgmPath).exists() && new File(notesPath).exists() &&
                new File(soundInfoFile).exists() && new File(soundVoiceFile).exists() &&
                !isBgmDownloading && !isVoiceDownloading && !isNoteDownloading;
    }

    /**
     * True if any of the background, voice or notes files is still listed as a download task,
     * whatever is on disk.
     */
    public boolean isDownloading(Tune tune, Singer singer) {
        boolean isBgmDownloading = DownloadMgr.getInstance().downloadTaskArray.containsKey(tune.getBgm());
        boolean isVoiceDownloading = DownloadMgr.getInstance().downloadTaskArray.containsKey(singer.getSound());
        boolean isNoteDownloading = DownloadMgr.getInstance().downloadTaskArray.containsKey(tune.getNotes());
        return isBgmDownloading || isVoiceDownloading || isNoteDownloading;
    }

    /**
     * The lock covers only checkReady and starting the thread; the work inside run() happens after
     * the lock is released.
     */
    public synchronized void generate(final Tune tune, final Singer singer, final String lyric, final int startPosition, final int endPosition, final int startTime, final int endTime, final boolean needBgm, final String[] pinyin, final Handler handler) {
        if (!checkReady(tune, singer, handler)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("gongmingqm10", "step 0: current time = " + new Date().getTime());
                //pre check
                String destDir = MusicPathUtils.createDestDir(tune, singer);
                // Output name is the MD5 of startPosition followed by the lyric, e.g. 4 and "la"
                // hash "4la". The same line at the same start maps to the same file, which lets
                // the check below reuse it.
                String fileName = MD5.encode(startPosition + lyric);
                String destPath = destDir + "/" + fileName + ".aac";
                File destFile = new File(destPath);
                // Cached result: success is reported at once without calling Z.
                if (destFile.exists()) {
                    sendSuccessMessage(destPath, handler);
                    return;
                }
                String soundExtractDir = MusicPathUtils.getSoundExtractDir(singer.getSound());
                String soundInfoFile = soundExtractDir + "/inf.n";
                String soundVoiceFile = soundExtractDir + "/voice.n";
                // Both extracted voice files are passed to generateSong; if either is absent the
                // request ends with message 130.
                if (!new File(soundInfoFile).exists() || !new File(soundVoiceFile).exists()) {
                    handler.sendEmptyMessage(130);
                    return;
                }

                //convert bgm file
                Log.d("gongmingqm10", "step 1: current time = " + new Date().getTime());
                String bgmWavPath = MusicPathUtils.getBgmWavPath(tune.getBgm());
                String bgmPcmPath = MusicPathUtils.getBgmRawPath(tune.getBgm());
                String bgmMp3Path = MusicPathUtils.getBgmFilePath(tune.getBgm());
                boolean isBgmPCMExist = new File(bgmPcmPath).exists();
                boolean isBgmWavPath = new File(bgmWavPath).exists();
                boolean isBgmMp3Path = new File(bgmMp3Path).exists();
                if (needBgm) {
                    // Raw PCM is preferred over the MP3: with PCM present and no WAV, addWavHeader
                    // is called; only otherwise, and only while Z is not already preparing, does
                    // prepareMP3 run. Existence is re-read afterwards because the WAV on disk, not
                    // a return value, decides success.
                    if(isBgmPCMExist && !isBgmWavPath) {
                        Z.getInstance().addWavHeader(bgmPcmPath, bgmWavPath);
                        isBgmWavPath = new File(bgmWavPath).exists();
                    } else if (isBgmMp3Path && !Z.getInstance().isPrepareing() && !isBgmWavPath) {
                        Z.getInstance().prepareMP3(bgmMp3Path, bgmWavPath);
                        isBgmWavPath = new File(bgmWavPath).exists();
                    }
                    // Any branch that leaves no WAV, including an MP3 skipped because preparation
                    // was busy, ends with message 120.
                    if (!isBgmWavPath) {
                        handler.sendEmptyMessage(120);
                        return;
                    }
                } else {
                    // Without background music an empty path is handed to generateSong in place of
                    // a WAV.
                    bgmWavPath = "";
                }

                //prepare to generate
                if (Z.getInstance().isPrepareing()) {
                    handler.sendEmptyMessage(120);
                    return;
                }
                Log.d("gongmingqm10", "step 2: current time = " + new Date().getTime());
                String notesPath = MusicPathUtils.getNotesFilePath(tune.getNotes());
                String cacheDir = MusicPathUtils.createCacheDir(tune, singer);
                // The intermediate WAV goes under the tmp tree with the same hashed name as the
                // final .aac.
                String cachePath = cacheDir + "/" + fileName + ".wav";
                try {
                    // Any exception ends the request with message 150 and skips packaging.
                    Z.getInstance().generateSong(soundInfoFile, soundVoiceFile, notesPath, bgmWavPath, lyric, cachePath, startPosition, endPosition, startTime, endTime, pinyin);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(150);
                    return;
                }

                Log.d("gongmingqm10", "step 3: current time = " + new Date().getTime());
                // Called with the cache WAV and the .aac destination; success with destPath is
                // reported once it returns.
                Z.getInstance().packageACCFile(cachePath, destPath);

                Log.d("gongmingqm10", "step 4: current time = " + new Date().getTime());
                sendSuccessMessage(destPath, handler);
            }
        }).start();
    }

    /**
     * Code 100 carries the output path in obj; every other outcome in this class is an empty
     * message holding only a code.
     */
    private void sendSuccessMessage(String filePath, Handler handler) {
        Message msg = new Message();
        msg.what = 100;
        msg.obj = filePath;
        handler.sendMessage(msg);
    }

    public boolean isBgmPrepareing() {
        return Z.getInstance().isPrepareing();
    }

    /**
     * Sends one message and returns false for the first busy condition in this order: voice or
     * notes downloading (130), background downloading (131), Z preparing (120), Z mixing or
     * packaging (160). Returns true without sending anything when none holds.
     */
    public boolean checkReady(Tune tune, Singer singer, Handler handler) {
        boolean isBgmDownloading = DownloadMgr.getInstance().downloadTaskArray.containsKey(tune.getBgm());
        boolean isVoiceDownloading = DownloadMgr.getInstance().downloadTaskArray.containsKey(singer.getSound());
        boolean isNoteDownloading = DownloadMgr.getInstance().downloadTaskArray.containsKey(tune.getNotes());
        if (isVoiceDownloading) {
            handler.sendEmptyMessage(130);
        } else if (isNoteDownloading) {
            handler.sendEmptyMessage(130);
        } else if (isBgmDownloading) {
            handler.sendEmptyMessage(131);
        } else if (Z.getInstance().isPrepareing()) {
            handler.sendEmptyMessage(120);
        } else if (Z.getInstance().isMixing() || Z.getInstance().isPackagingAAC()) {
            handler.sendEmptyMessage(160);
        } else {
            return true;
        }
        return false;
    }

    public void setProgressListener(Z.ProgressListener listener) {
        Z.getInstance().setProgressListener(listener);
    }

    public boolean isMixing() {
        return Z.getInstance().isMixing();
    }

    public boolean isPackagingAAC() {
        return Z.getInstance().isPackagingAAC();
    }

}
