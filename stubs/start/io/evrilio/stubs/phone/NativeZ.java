package io.evrilio.stubs.phone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Joins each app process's io.evrilio.library.Z to the native library. A library binds to one
 * class loader, and each test runs in a process (class loader) of its own, so the library is loaded
 * once, by the JVM's own copy of Z, and every process's Z calls through to it.
 */
@Implements(className = "io.evrilio.library.Z", isInAndroidSdk = false)
public class NativeZ {

    @Implementation
    protected int mixVoiceAndSound(String soundInfo, String voice, String np, String bgm, String lyric,
            String para4, int mixBeginVolume, int mixEndVolume, long mixBeginTime, long mixEndTime,
            String[] filterDesc) throws ReflectiveOperationException {
        Class<?> z = Class.forName("io.evrilio.library.Z", true, ClassLoader.getSystemClassLoader());
        return (int) z.getMethod("mixVoiceAndSound", String.class, String.class, String.class, String.class,
                String.class, String.class, int.class, int.class, long.class, long.class, String[].class)
                .invoke(z.getMethod("getInstance").invoke(null), soundInfo, voice, np, bgm, lyric, para4,
                        mixBeginVolume, mixEndVolume, mixBeginTime, mixEndTime, filterDesc);
    }
}
