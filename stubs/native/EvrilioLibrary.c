/*
 * Stands in for libEvrilioLibrary, the native singing library that io.evrilio.library.Z loads.
 * It does not sing: mixVoiceAndSound writes to its output path (para4) a WAV, 16-bit stereo at
 * 44100 Hz as WaveHeader writes, of the backing track's WAV (bgm) from mixBeginTime to mixEndTime
 * in ms (to the track's end when mixEndTime is not after mixBeginTime), or of silence for that
 * span when bgm is "", and returns 0 (-1 when it cannot write).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define BYTES_PER_MS (44100 * 4 / 1000.0)

static void put32(unsigned char *p, unsigned long v)
{
    p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

JNIEXPORT jint JNICALL Java_io_evrilio_library_Z_mixVoiceAndSound(JNIEnv *env, jobject z,
        jstring soundInfo, jstring voice, jstring np, jstring bgm, jstring lyric, jstring para4,
        jint mixBeginVolume, jint mixEndVolume, jlong mixBeginTime, jlong mixEndTime,
        jobjectArray filterDesc)
{
    unsigned char header[44] = "RIFF\0\0\0\0WAVEfmt \x10\0\0\0\1\0\2\0\x44\xac\0\0\x10\xb1\2\0\4\0\x10\0data";
    unsigned char buf[8192];
    const char *bgmPath = (*env)->GetStringUTFChars(env, bgm, NULL);
    const char *outPath = (*env)->GetStringUTFChars(env, para4, NULL);
    FILE *in = *bgmPath ? fopen(bgmPath, "rb") : NULL;
    FILE *out = fopen(outPath, "wb");
    long left = mixEndTime > mixBeginTime ? (long) ((mixEndTime - mixBeginTime) * BYTES_PER_MS) / 4 * 4
            : in ? -1 : 0;
    unsigned long size = 0;

    (*env)->ReleaseStringUTFChars(env, bgm, bgmPath);
    (*env)->ReleaseStringUTFChars(env, para4, outPath);
    if (out == NULL) {
        return -1;
    }
    if (in) {
        fseek(in, 44 + (long) (mixBeginTime * BYTES_PER_MS) / 4 * 4, SEEK_SET);
    }
    fwrite(header, 1, sizeof header, out);
    while (left != 0) {
        size_t n = left < 0 || left > (long) sizeof buf ? sizeof buf : (size_t) left;
        size_t got = in ? fread(buf, 1, n, in) : 0;
        if (left < 0 && (n = got) == 0) {
            break;
        }
        memset(buf + got, 0, n - got);
        fwrite(buf, 1, n, out);
        size += n;
        left -= left > 0 ? (long) n : 0;
    }
    put32(header + 4, 36 + size);
    put32(header + 40, size);
    fseek(out, 0, SEEK_SET);
    fwrite(header, 1, sizeof header, out);
    fclose(out);
    if (in) {
        fclose(in);
    }
    return 0;
}
