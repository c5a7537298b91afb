package com.reyun.tracking.utils;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.reyun.tracking.sdk.Tracking;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.core.AppSdkManager;
import app.deviceinfo.OaidProvider;
import app.reflect.DeviceInfo;
import app.util2.NetworkUtils;

/**
 * The app's settings and device values under short static names.
 * Settings are filled from the app's settings file by AppInitializer; device values are read when asked.
 */
public class AppSettings {
    private static int trackingMode;
    private static String appId = "";
    private static String projectId = "";
    private static String appSecret = "";
    private static String serverUrl = "";
    private static String lsn = "";
    private static String dnid = "";
    private static String channel = "";
    private static String buyUserId = "";
    private static String buyChannel = "";
    private static String deviceDetail = "";
    private static String trackingKey = "";
    private static String trackingChannel = "";
    private static String trackingDeviceId = "";

    private static Context context() {
        return AppSdkManager.getInstance().getContext();
    }

    // ---- settings: setters called by AppInitializer ----

    public static void setTrackingMode(int mode) {
        trackingMode = mode;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    public static void setProjectId(String value) {
        projectId = value;
    }

    public static void setAppSecret(String value) {
        appSecret = value;
    }

    public static void setServerUrl(String value) {
        serverUrl = value;
    }

    public static void setLsn(String value) {
        lsn = value;
    }

    public static void setDnid(String value) {
        dnid = value;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setBuyUserId(String value) {
        buyUserId = value;
    }

    public static void setBuyChannel(String value) {
        buyChannel = value;
    }

    public static void setDeviceDetail(String value) {
        deviceDetail = value;
    }

    // ---- settings: getters ----

    // tracking mode; 1 = test mode
    public static int getTrackingMode() {
        return trackingMode;
    }

    // app id
    public static String getAppId() {
        return appId;
    }

    // project id
    public static String getProjectId() {
        return projectId;
    }

    // app key, the secret that signs requests
    public static String getAppSecret() {
        return appSecret;
    }

    // address on the configured server: server address + path + name
    public static String serverAddress(String path, String name) {
        return serverUrl + path + name;
    }

    public static String getLsn() {
        return lsn;
    }

    public static String getDnid() {
        return dnid;
    }

    // channel
    public static String getChannel() {
        return channel;
    }

    // buy user id
    public static String getBuyUserId() {
        return buyUserId;
    }

    // buy channel
    public static String getBuyChannel() {
        return buyChannel;
    }

    // device detail text shown on the splash view
    public static String getDeviceDetail() {
        return deviceDetail;
    }

    // ---- tracking SDK values ----

    public static void setTrackingValues(String key, String channelId) {
        trackingKey = key;
        trackingChannel = channelId;
    }

    public static String getTrackingKey() {
        return trackingKey;
    }

    public static String getTrackingChannel() {
        return trackingChannel;
    }

    // Keeps the tracking SDK's device id for getTrackingDeviceId()
    public static void keepTrackingDeviceId() {
        trackingDeviceId = Tracking.getDeviceId();
    }

    public static String getTrackingDeviceId() {
        return trackingDeviceId;
    }

    // ---- device values ----

    public static void zXgncCstDvvYFXy() {
        // nothing the callers show is done here
    }

    // android id
    public static String getAndroidId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // oaid
    public static String getOaid() {
        return OaidProvider.getOaid(context());
    }

    // device id
    public static String getDeviceId() {
        return DeviceInfo.getCachedUniqueId(context());
    }

    // uuid
    public static String getUuid() {
        return DeviceInfo.getCachedUniqueId(context());
    }

    // imei
    public static String getImei() {
        return DeviceInfo.getImei(context());
    }

    // imsi
    public static String getImsi() {
        Context context = context();
        if (!DeviceInfo.canReadDeviceId(context)) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSubscriberId();
    }

    // app name
    public static String getAppName() {
        Context context = context();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    // package name
    public static String getPackageName() {
        return context().getPackageName();
    }

    // version name
    public static String getVersionName() {
        return DeviceInfo.getAppVersionName(context());
    }

    // wifi SSID
    public static String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getSSID();
    }

    // 1 while charging, else 0
    public static int getChargingState() {
        BatteryManager batteryManager = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.isCharging() ? 1 : 0;
    }

    // battery level in percent
    public static int getBatteryLevel() {
        BatteryManager batteryManager = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    // music stream volume
    public static int getMusicVolume() {
        AudioManager audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // network type code
    public static int getNetworkType() {
        return NetworkUtils.getNetworkTypeCode(context());
    }

    // 1 on HarmonyOS, else 0
    public static int getHarmonyOsFlag() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    // elapsed realtime in ms
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // ---- helpers ----

    // the value under key in params, as text ("" when absent)
    public static String paramText(Map<?, ?> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    // time formatted with the given date pattern
    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
