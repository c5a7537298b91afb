/*
 * One shared instance holds the URLs. Each getter falls back to the AppSettings address built from
 * "track/" and "config" or "upload" until updateConfig stores a URL for it.
 */
package com.xiaomi.onetrack.util;

import com.reyun.tracking.utils.AppSettings;

import org.json.JSONObject;

// The server addresses: on the configured server until the global config names others.
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private static final String TRACK_PATH = "track/";
    private static final String CONFIG_NAME = "config";
    private static final String UPLOAD_NAME = "upload";
    // The global config's fields
    private static final String KEY_CONFIG_URL = "config_url";
    private static final String KEY_UPLOAD_URL = "upload_url";

    /**
     * Volatile so URLs written by updateConfig on one thread are seen by getters on other threads.
     */
    private volatile String configUrl;
    private volatile String uploadUrl;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return configUrl != null ? configUrl : AppSettings.serverAddress(TRACK_PATH, CONFIG_NAME);
    }

    public String getUploadUrl() {
        return uploadUrl != null ? uploadUrl : AppSettings.serverAddress(TRACK_PATH, UPLOAD_NAME);
    }

    public void updateConfig(JSONObject config) {
        // A missing key keeps the current value, so a global config without config_url leaves
        // getConfigUrl on its fallback address.
        configUrl = config.optString(KEY_CONFIG_URL, configUrl);
        uploadUrl = config.optString(KEY_UPLOAD_URL, uploadUrl);
    }
}
