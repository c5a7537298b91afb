/*
 * Fetches a remote value for this app, decrypts it with the shared sessionId, caches it in MMKV
 * and turns it into a set of keys held in pendingKeys. restore() is the entry point. It first
 * loads any value already stored, so keys exist before the network answers, then calls upload(),
 * whose callback loads the fresh value the same way. All state is static, so every caller shares
 * one sessionId and one pendingKeys map.
 */
package app.ads.layout;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;

import app.assets.loader.AesUtils;
import app.assets.loader.AssetConfigLoader;
import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.core.AppSdkManager;
import app.network.http.HttpClientManager;
import app.network.http.HttpResponse;
import app.network.http.ResponseCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {
    /**
     * AES key for the downloaded value; the response callback reads it when it runs, so it must
     * hold the right value by then.
     */
    public static String sessionId = "";
    /**
     * Keys collected from every load, each mapped to an empty string; entries are added and never
     * removed here, so keys from storage and from the server accumulate.
     */
    public static HashMap<String, String> pendingKeys = new HashMap<>();

    public static String getSessionId() {
        return sessionId;
    }

    // Requests the remote value, decrypts it, caches it and loads its keys.
    public static void upload(String deviceInfo) {
        Context ctx = AppSdkManager.getInstance().getContext();
        // Base URL resolved through AssetConfigLoader with the mode flag false and two fixed
        // strings.
        String baseUrl = AssetConfigLoader.resolveForMode(ctx, false,
                Base64DecryptUtils.decrypt(new byte[0], 177),
                Base64DecryptUtils.decrypt(new byte[0], 0));
        // Query part built from the app id, channel and project id in AppSettings, joined by fixed
        // strings.
        String deviceKey = HexDecryptUtils.decrypt(new byte[0], 247) +
                AppSettings.getAppId() +
                HexDecryptUtils.decrypt(new byte[0], 208) +
                AppSettings.getChannel() +
                Base64DecryptUtils.decrypt(new byte[0], 105) +
                AppSettings.getProjectId() +
                Base64DecryptUtils.decrypt(new byte[0], 230);
        String url = baseUrl + HexDecryptUtils.decrypt(new byte[0], 63) + deviceKey;
        // The request is asynchronous, so upload returns before anything is cached and the
        // callback does the rest.
        HttpClientManager.getInstance().getAsync(url, null, new ResponseCallback() {
            @Override
            public void onResult(HttpResponse response) {
                // getUrl() carries the text parsed as JSON below; a null value ends the callback
                // with nothing cached.
                if (response.getUrl() == null) {
                    return;
                }
                // If parsing or decryption throws, the catch skips the cache write and key load,
                // so any earlier stored value stays as it was.
                try {
                    JSONObject json = new JSONObject(response.getUrl());
                    String encrypted = json.optString(Base64DecryptUtils.decrypt(new byte[0], 225));
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[0], 22),
                            Base64DecryptUtils.decrypt(new byte[0], 142) + encrypted);
                    String decrypted = AesUtils.aesDecryptBase64(encrypted, ConfigStore.getSessionId());
                    // Stores the plaintext so a later restore() can load keys without waiting for
                    // the network.
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[0], 207), decrypted);
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[0], 4),
                            HexDecryptUtils.decrypt(new byte[0], 55) + decrypted);
                    ConfigStore.restoreKeys(decrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "");
    }

    /**
     * Copies each top-level name of a JSON object into a map as strings. Null, empty or malformed
     * input gives an empty map, and an error part way returns the entries added so far.
     */
    public static HashMap<String, String> parseMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                JSONArray names = obj.names();
                // names() is null for an empty object
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        map.put(names.getString(i), obj.getString(names.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void loadKeys(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        // split takes a regular expression and drops trailing empty parts, so a value ending in
        // the separator adds no empty key; repeated parts collapse to one key, e.g. three parts
        // with one repeated leave two keys.
        String[] parts = raw.split(Base64DecryptUtils.decrypt(new byte[0], 133));
        if (parts == null || parts.length <= 0) {
            return;
        }
        for (String part : parts) {
            pendingKeys.put(part, "");
        }
    }

    public static void restoreKeys(String raw) {
        loadKeys(raw);
    }

    public static void restore() {
        // A value stored under a fixed key goes into pendingKeys first, so keys are usable before
        // the request below completes.
        String cached = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[0], 210), "");
        if (!TextUtils.isEmpty(cached)) {
            try {
                loadKeys(cached);
            } catch (Exception e) {
                // ignored
            }
        }
        String deviceInfo = AppSettings.getChannel() +
                Base64DecryptUtils.decrypt(new byte[0], 96);
        // Always refreshes from the server, even when a stored value was loaded.
        upload(deviceInfo);
    }
}
