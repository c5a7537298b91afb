package app.analytics2;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.core.analytics.report.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the body of an event upload: the device values and an empty event list for the caller to fill.
 */
public class DeviceInfoCollector {
    private static DeviceInfoCollector instance;

    public static synchronized DeviceInfoCollector getInstance() {
        if (instance == null) {
            instance = new DeviceInfoCollector();
        }
        return instance;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject(DeviceInfo.getInstance().values.toString());
        body.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), new JSONArray());
        return body;
    }
}
