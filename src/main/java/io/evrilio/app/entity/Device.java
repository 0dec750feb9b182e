package io.evrilio.app.entity;

import io.evrilio.app.util.MD5;
import io.evrilio.app.util.PreferencesUtil;

import java.util.UUID;

/**
 * This installation as the server knows it.
 */
public class Device {
    /**
     * The key made on first use and kept in preferences from then on.
     */
    public static String deviceKey() {
        String key = PreferencesUtil.getDeviceKey();
        if (key == null) {
            key = MD5.encode(UUID.randomUUID().toString());
            PreferencesUtil.saveDeviceKey(key);
        }
        return key;
    }
}
