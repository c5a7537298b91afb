package sdk.tracking.app.core;

import com.reyun.tracking.utils.AppSettings;

/**
 * The ids the event uploader sends with each batch: the app key from the app's settings and the device id.
 */
public class DeviceInfo {
    private static final DeviceInfo config = new DeviceInfo();

    public static DeviceInfo deviceConfig() {
        return config;
    }

    public String getAppKey() {
        return AppSettings.getAppSecret();
    }

    public String getDeviceId() {
        return AppSettings.getDeviceId();
    }
}
