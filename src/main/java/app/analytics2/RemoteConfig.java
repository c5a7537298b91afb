package app.analytics2;

import com.reyun.tracking.utils.AppSettings;

import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.async.TaskExecutor;
import app.network.http.HttpClientManager;
import app.network.http.HttpResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's event rules: events sent at once, events allowed in the restricted state,
 * and events that are only counted (by list type) instead of stored.
 */
public class RemoteConfig {
    private static final String TAG = "RemoteConfig";
    // The rules' address on the configured server
    private static final String RULES_PATH = "analytics/";
    private static final String RULES_NAME = "rules";
    // The lists of the rules reply: events sent at once, events allowed in the restricted state, and the list
    // type of each event that is only counted
    private static final String KEY_PENDING = "pending";
    private static final String KEY_ALLOWED = "allowed";
    private static final String KEY_COUNTED = "counted";
    // MMKV key of the cached rules, and the prefix of the counters
    private static final String KEY_RULES_CACHE = "analytics_rules";
    private static final String KEY_COUNT_PREFIX = "analytics_count_";

    private static RemoteConfig instance;

    private volatile JSONObject rules = new JSONObject();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
            instance.parse(MmkvStore.getString(KEY_RULES_CACHE, ""));
        }
        return instance;
    }

    private void parse(String text) {
        try {
            if (text != null && text.length() > 0) {
                rules = new JSONObject(text);
            }
        } catch (Throwable e) {
            DebugLog.logDebugTagged(TAG, "rules not read: " + e);
        }
    }

    public void refresh() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = HttpClientManager.getInstance().getSync(
                        AppSettings.serverAddress(RULES_PATH, RULES_NAME));
                if (response.getStatusCode() == 200) {
                    parse(response.getUrl());
                    MmkvStore.putString(KEY_RULES_CACHE, response.getUrl());
                }
            }
        });
    }

    private boolean listed(String list, String eventName) {
        JSONArray names = rules.optJSONArray(list);
        if (names == null) {
            return false;
        }
        for (int i = 0; i < names.length(); i++) {
            if (names.optString(i).equals(eventName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPending(String eventName) {
        return listed(KEY_PENDING, eventName);
    }

    public boolean isAllowed(String eventName) {
        return listed(KEY_ALLOWED, eventName);
    }

    // -1 when the event is on no list
    public int getListType(String eventName) {
        JSONObject types = rules.optJSONObject(KEY_COUNTED);
        return types == null ? -1 : types.optInt(eventName, -1);
    }

    public void countEvent(int type, String eventName, Map<String, Object> params) {
        String key = KEY_COUNT_PREFIX + type + eventName;
        MmkvStore.putInt(key, MmkvStore.getInt(key, 0) + 1);
    }
}
