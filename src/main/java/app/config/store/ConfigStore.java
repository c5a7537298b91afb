package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.reyun.tracking.utils.AppSettings;

import app.analytics2.AnalyticsManager;
import app.analytics2.RemoteConfig;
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
    private static final String TAG = "ConfigStore";
    // The settings' address on the configured server
    private static final String SETTINGS_PATH = "analytics/";
    private static final String SETTINGS_NAME = "settings";
    // The fields of the settings reply
    private static final String KEY_VERSION = "version";
    private static final String KEY_UPLOAD_URL = "upload_url";
    private static final String KEY_RETRY_URL = "retry_url";
    private static final String KEY_BATCH_SIZE = "batch_size";
    // MMKV keys
    private static final String KEY_SETTINGS_CACHE = "analytics_settings";
    private static final String KEY_REPORT_PARAMS = "analytics_report_params";
    private static final String KEY_EXTRAS = "analytics_extras";

    private static ConfigStore instance;

    private volatile JSONObject settings = new JSONObject();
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
                        AppSettings.serverAddress(SETTINGS_PATH, SETTINGS_NAME));
                if (response.getStatusCode() == 200) {
                    MmkvStore.putString(KEY_SETTINGS_CACHE, response.getUrl());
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
            DebugLog.logDebugTagged(TAG, "settings not read: " + e);
        }
    }

    // 0 until settings came. While none came (the address may be set after start-up), each call asks for the
    // settings and the event rules again, as an upload asks for the clock sync again.
    public int getSyncVersion() {
        if (settings.length() == 0) {
            RemoteConfig.getInstance().refresh();
            fetchRemoteConfig();
        }
        return settings.optInt(KEY_VERSION);
    }

    // Where stored events are uploaded
    public String getStoredChannel() {
        return settings.optString(KEY_UPLOAD_URL);
    }

    // Where an upload that failed is sent again
    public String getStoredKey() {
        return settings.optString(KEY_RETRY_URL);
    }

    // How many stored events one upload takes
    public int getTimeoutSeconds() {
        return settings.optInt(KEY_BATCH_SIZE);
    }

    // Set once the server's event in an upload answer has been reported (EventReporter.saveSettings sets it)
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
        parseSettings(MmkvStore.getString(KEY_SETTINGS_CACHE, ""));
        putJson(cachedParams, MmkvStore.getString(KEY_REPORT_PARAMS, ""));
    }

    // Keeps the report parameters given as a json object text
    public void parseCache(String text) {
        if (putJson(cachedParams, text)) {
            MmkvStore.putString(KEY_REPORT_PARAMS, new JSONObject(cachedParams).toString());
        }
    }

    public HashMap<String, Object> buildReportParams(String eventName, int flag) {
        return new HashMap<>(cachedParams);
    }

    public void loadExtras() {
        putJson(extrasMap, MmkvStore.getString(KEY_EXTRAS, ""));
    }

    public void updateExtras(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        extrasMap.putAll(data);
        MmkvStore.putString(KEY_EXTRAS, new JSONObject(extrasMap).toString());
    }

    // The time AnalyticsManager.getDailyState reads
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
