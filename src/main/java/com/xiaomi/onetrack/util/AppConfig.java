package com.xiaomi.onetrack.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

// The server addresses; the global config may replace them.
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private static final String KEY_CONFIG_URL = HexDecryptUtils.decrypt(new byte[]{}, 0);
    private static final String KEY_UPLOAD_URL = Base64DecryptUtils.decrypt(new byte[]{}, 0);

    private volatile String configUrl = Base64DecryptUtils.decrypt(new byte[]{}, 0);
    private volatile String uploadUrl = HexDecryptUtils.decrypt(new byte[]{}, 0);

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void updateConfig(JSONObject config) {
        configUrl = config.optString(KEY_CONFIG_URL, configUrl);
        uploadUrl = config.optString(KEY_UPLOAD_URL, uploadUrl);
    }
}
