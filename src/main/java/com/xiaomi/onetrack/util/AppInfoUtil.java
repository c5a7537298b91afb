/*
 * Named values are read and written in one private SharedPreferences file. The file is fetched
 * again on each call through prefs from AppContext's context, so AppContext.init must have run
 * first. Writers use apply, which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a write sees the new value. Missing strings read as "" and
 * missing longs read as 0.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.onetrack.core.AppContext;

// What the SDK keeps between runs: the stored global config, the encrypted upload ids, times and the install referrer.
public class AppInfoUtil {
    private static final String PREFS_NAME = "onetrack_app_info";
    private static final String KEY_CACHED_CONFIG = "cached_config";
    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_CONFIG_ID = "config_id";
    private static final String KEY_EXPIRE_TIME = "expire_time";
    private static final String KEY_CONFIG_UPDATE_TIME = "config_update_time";
    private static final String KEY_EVENT_TIME = "event_time";
    private static final String KEY_REFERRER = "referrer";
    private static final String KEY_CHANNEL_ID = "channel_id";

    private static SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file readable only by this app, and every key in this class
        // shares this one file.
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * cached_config and config_json are separate keys; writing one does not change the other.
     */
    public static String getCachedConfig() {
        return prefs().getString(KEY_CACHED_CONFIG, "");
    }

    public static void setCachedConfig(String value) {
        prefs().edit().putString(KEY_CACHED_CONFIG, value).apply();
    }

    public static String getConfigJson() {
        return prefs().getString(KEY_CONFIG_JSON, "");
    }

    public static void saveConfigJson(String value) {
        prefs().edit().putString(KEY_CONFIG_JSON, value).apply();
    }

    public static void saveConfigId(String value) {
        prefs().edit().putString(KEY_CONFIG_ID, value).apply();
    }

    public static long getExpireTime() {
        // Reads as 0 when no expire time has been saved.
        return prefs().getLong(KEY_EXPIRE_TIME, 0);
    }

    public static void setExpireTime(long time) {
        prefs().edit().putLong(KEY_EXPIRE_TIME, time).apply();
    }

    public static void setConfigUpdateTime(long time) {
        prefs().edit().putLong(KEY_CONFIG_UPDATE_TIME, time).apply();
    }

    public static void saveEventTime(long time) {
        prefs().edit().putLong(KEY_EVENT_TIME, time).apply();
    }

    public static String getReferrer() {
        return prefs().getString(KEY_REFERRER, "");
    }

    public static String getChannelId() {
        return prefs().getString(KEY_CHANNEL_ID, "");
    }

    public static String getOsInfo() {
        // Comes from Build.DISPLAY, the user-visible build id string, not from the preferences
        // file.
        return Build.DISPLAY;
    }
}
