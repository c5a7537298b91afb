package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.analytics2.AnalyticsManager;
import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.assets.loader.ServerTimeSync;
import app.async.TaskExecutor;
import app.network.http.HttpClientManager;
import app.network.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * The event pipeline's settings and state: the server's upload settings (version, upload addresses, batch size),
 * counters, the extra parameters added to every event and the cached report parameters, kept in MMKV.
 */
public class ConfigStore {
    private static ConfigStore instance;

    private JSONObject settings = new JSONObject();
    public HashMap<String, Object> extrasMap = new HashMap<>();
    public HashMap<String, Object> cachedParams = new HashMap<>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    public int incrementInt(String key, int step) {
        int value = MmkvStore.getInt(key, 0) + step;
        MmkvStore.putInt(key, value);
        return value;
    }

    // Upload settings: fetched from the configured server, cached for the next start
    public void fetchRemoteConfig() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = HttpClientManager.getInstance().getSync(
                        az.ODqzU(HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 60)));
                if (response.getStatusCode() == 200) {
                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 61), response.getUrl());
                    parseSettings(response.getUrl());
                }
            }
        });
    }

    private void parseSettings(String text) {
        try {
            if (text != null && text.length() > 0) {
                settings = new JSONObject(text);
            }
        } catch (Throwable e) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 62) + e);
        }
    }

    public int getSyncVersion() {
        return settings.optInt(HexDecryptUtils.decrypt(new byte[]{}, 63));
    }

    public String getStoredChannel() {
        return settings.optString(Base64DecryptUtils.decrypt(new byte[]{}, 63));
    }

    public String getStoredKey() {
        return settings.optString(HexDecryptUtils.decrypt(new byte[]{}, 64));
    }

    // How many stored events one upload takes
    public int getTimeoutSeconds() {
        return settings.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 64));
    }

    // Set once the server's event in an upload answer has been reported
    public boolean getFlag() {
        return MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 82), false);
    }

    public boolean isUploadAllowed(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes(StandardCharsets.UTF_8));
        gzip.close();
        return out.toByteArray();
    }

    public void loadCache() {
        parseSettings(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 61), ""));
        putJson(cachedParams, MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 65), ""));
    }

    // Keeps the report parameters given as a json object text
    public void parseCache(String text) {
        if (putJson(cachedParams, text)) {
            MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 65), new JSONObject(cachedParams).toString());
        }
    }

    public HashMap<String, Object> buildReportParams(String eventName, int flag) {
        return new HashMap<>(cachedParams);
    }

    public void loadExtras() {
        putJson(extrasMap, MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 65), ""));
    }

    public void updateExtras(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        extrasMap.putAll(data);
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 65), new JSONObject(extrasMap).toString());
    }

    public void recordTimestamp() {
        MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 203), ServerTimeSync.getInstance().now().getTime());
    }

    public void reportEvent(String eventName, HashMap<String, String> params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        AnalyticsManager.getInstance2().trackEvent(eventName, map);
    }

    private static boolean putJson(Map<String, Object> target, String text) {
        try {
            if (text == null || text.length() == 0) {
                return false;
            }
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                target.put(key, json.get(key));
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
