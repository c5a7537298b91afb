package app.device.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply's fields (empty when the reply is not JSON).
 */
public class AppConfig {
    public final JSONObject fields;

    public AppConfig(String body) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(body);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        fields = parsed;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
