/*
 * Carries one device key; setDeviceKey returns this, so it can start a chained build.
 */
package io.evrilio.app.network.model;

public class DeviceRequest {
    private String deviceKey;

    public String getDeviceKey() {
        return deviceKey;
    }

    public DeviceRequest setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
        return this;
    }
}
