package app.analytics2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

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
    private static RemoteConfig instance;

    private JSONObject rules = new JSONObject();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
            instance.parse(MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 40), ""));
        }
        return instance;
    }

    private void parse(String text) {
        try {
            if (text != null && text.length() > 0) {
                rules = new JSONObject(text);
            }
        } catch (Throwable e) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 41) + e);
        }
    }

    public void refresh() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = HttpClientManager.getInstance().getSync(
                        az.ODqzU(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 42)));
                if (response.getStatusCode() == 200) {
                    parse(response.getUrl());
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 40), response.getUrl());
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
        return listed(HexDecryptUtils.decrypt(new byte[]{}, 43), eventName);
    }

    public boolean isAllowed(String eventName) {
        return listed(Base64DecryptUtils.decrypt(new byte[]{}, 43), eventName);
    }

    // -1 when the event is on no list
    public int getListType(String eventName) {
        JSONObject types = rules.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 44));
        return types == null ? -1 : types.optInt(eventName, -1);
    }

    public void countEvent(int type, String eventName, Map<String, Object> params) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 44) + type + eventName;
        MmkvStore.putInt(key, MmkvStore.getInt(key, 0) + 1);
    }
}
