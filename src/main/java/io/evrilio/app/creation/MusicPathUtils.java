/*
 * Builds the on-disk locations the creation code reads and writes, each under
 * EXTERNAL_STORAGE_PATH plus an /evrilio subfolder per kind of content. Download paths are the
 * subfolder plus an objectId and a suffix. The per-tune-and-singer output and temp folders share
 * one MD5-derived name and are created on demand, and the check methods test whether a file exists
 * at such a path.
 */
package io.evrilio.app.creation;

import android.os.Environment;
import android.support.annotation.NonNull;

import io.evrilio.app.entity.File;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.util.MD5;

/**
 * Every path hangs off the external storage root and an entity File objectId. That is
 * io.evrilio.app.entity.File, not java.io.File.
 */
public class MusicPathUtils {

    public static final String EVRILIO_DIR = "/evrilio";
    public static final String EVRILIO_SUB_MUSICS = EVRILIO_DIR + "/musics";
    public static final String EVRILIO_SUB_SOUNDS = EVRILIO_DIR + "/sounds";
    public static final String EVRILIO_SUB_EFFECT = EVRILIO_DIR + "/effect";
    public static final String EVRILIO_SUB_BGMS = EVRILIO_DIR + "/bgms";
    public static final String EVRILIO_SUB_NOTES = EVRILIO_DIR + "/notes";
    public static final String EVRILIO_SUB_TMP = EVRILIO_DIR + "/tmp";
    public static final String EVRILIO_SUB_MV_TEMP = EVRILIO_DIR + "/mv_temp";
    public static final String EVRILIO_SUB_MV = EVRILIO_DIR + "/mv";

    public static final String TYPE_BGMS_SUFFIX = ".mp3";
    public static final String TYPE_MV = ".mp4";
    public static final String TYPE_NOTES_SUFFIX = ".nn";
    public static final String TYPE_SOUNDS_SUFFIX = ".zip";
    public static final String TYPE_SONG = ".song";
    public static final String TYPE_ZIP = ".zip";

    /**
     * Read once when the class loads, so every path below uses the storage root as it was at that
     * moment.
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();

    /**
     * Appends .mp3 to the raw path: objectId abc gives <root>/evrilio/bgms/abc.mp3, beside the raw
     * file abc and abc.wav from the two methods below.
     */
    public static String getBgmFilePath(File bgm) {
        return getBgmRawPath(bgm) + TYPE_BGMS_SUFFIX;
    }

    public static String getBgmRawPath(File bgm) {
        return EXTERNAL_STORAGE_PATH + EVRILIO_SUB_BGMS + "/" + bgm.getObjectId();
    }

    public static String getBgmWavPath(File bgm) {
        return EXTERNAL_STORAGE_PATH + EVRILIO_SUB_BGMS + "/" + bgm.getObjectId() + ".wav";
    }

    public static String getTempDir() {
        return EXTERNAL_STORAGE_PATH + EVRILIO_SUB_TMP;
    }

    public static String getNotesFilePath(File notes) {
        return EXTERNAL_STORAGE_PATH + EVRILIO_SUB_NOTES + "/" + notes.getObjectId() + TYPE_NOTES_SUFFIX;
    }

    /**
     * The sound archive sits beside its extract folder: objectId abc gives the folder
     * <root>/evrilio/sounds/abc and the archive sounds/abc.zip.
     */
    public static String getSoundFilePath(File sound) {
        return getSoundExtractDir(sound) + TYPE_SOUNDS_SUFFIX;
    }

    public static String getSoundExtractDir(File sound) {
        return EXTERNAL_STORAGE_PATH + EVRILIO_SUB_SOUNDS + "/" + sound.getObjectId();
    }

    /**
     * Same scheme as the sound paths, but under /evrilio/effect.
     */
    public static String getShadowFilePath(File sound) {
        return getShadowExtractDir(sound) + TYPE_ZIP;
    }

    public static String getShadowExtractDir(File sound) {
        return EXTERNAL_STORAGE_PATH + EVRILIO_SUB_EFFECT + "/" + sound.getObjectId();
    }

    /**
     * Output folder for a tune and singer pair, made with mkdirs if absent. Its name matches
     * createCacheDir, so outputs under musics and temp files under tmp pair up by folder name.
     */
    public static String createDestDir(Tune tune, Singer singer) {
        String dirName = getDirName(tune, singer);
        String destDir = EXTERNAL_STORAGE_PATH + EVRILIO_SUB_MUSICS + "/" + dirName;
        java.io.File cacheDir = new java.io.File(destDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return destDir;
    }

    public static String createCacheDir(Tune tune, Singer singer) {
        String cacheDirName = getDirName(tune, singer);
        String cachePath = EXTERNAL_STORAGE_PATH + EVRILIO_SUB_TMP + "/" + cacheDirName;
        java.io.File cacheDir = new java.io.File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cachePath;
    }

    @NonNull
    private static String getDirName(Tune tune, Singer singer) {
        // MD5 of the tune objectId joined directly to the singer objectId, so the name depends on
        // both ids and their order.
        return MD5.encode(tune.getObjectId() + singer.getObjectId());
    }

    public static boolean checkSingerSourceExists(Singer singer) {
        // Same file as getSoundFilePath, built from folder and name separately.
        java.io.File voive = new java.io.File(EXTERNAL_STORAGE_PATH + EVRILIO_SUB_SOUNDS, singer.getSound().getObjectId() + ".zip");
        return voive.exists();
    }

    public static boolean checkTunerSourceExists(Tune tune) {
        // Same file as getNotesFilePath, built from folder and name separately.
        java.io.File tuner = new java.io.File(EXTERNAL_STORAGE_PATH + EVRILIO_SUB_NOTES, tune.getNotes().getObjectId() + ".nn");
        return tuner.exists();
    }

    public static boolean checkBGMWaveExists(Tune tune) {
        java.io.File tuner = new java.io.File(MusicPathUtils.getBgmWavPath(tune.getBgm()));
        return tuner.exists();
    }

    public static boolean checkSongExists(Song song) {
        // Keyed on the song's getAudio() objectId in mv_temp with the .song suffix.
        java.io.File songSrc = new java.io.File(EXTERNAL_STORAGE_PATH + EVRILIO_SUB_MV_TEMP, song.getAudio().getObjectId() + TYPE_SONG);
        return songSrc.exists();
    }

    public static String getSongLocalPath(Song song) {
        return EXTERNAL_STORAGE_PATH + EVRILIO_SUB_MV_TEMP + "/" + song.getOriginalAudio().getObjectId() + TYPE_SONG;
    }

    public static String getMVPath(Song song) {
        // The millisecond clock is appended straight after the objectId, e.g. abc and 12345 give
        // abc12345.mp4, so each call names a new file.
        return EXTERNAL_STORAGE_PATH + EVRILIO_SUB_MV + "/" + song.getOriginalAudio().getObjectId() + System.currentTimeMillis() + TYPE_MV;
    }
}
