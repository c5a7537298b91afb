package com.settings;

import app.core.AppSdkManager;

/**
 * Reads a value of the app's settings config (the config AppSdkManager keeps); "" when not set.
 */
public class SettingsReader {

    public static String getSetting(String key) {
        return AppSdkManager.getInstance().readConfigValue(key);
    }

    public static String readSetting(String key) {
        return getSetting(key);
    }

    public static String readValue(String key) {
        return getSetting(key);
    }

    public static String getString(String key) {
        return getSetting(key);
    }
}
