/*
 * Wraps the org.json getters so that a missing key or a value of the wrong type yields the
 * caller's default instead of an exception.
 */
package app.assets.loader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public final class JsonUtils {

    /**
     * 从JSON获取整数（不存在时返回默认值）
     */
    public static int optInt(JSONObject json, String key, int defaultValue) {
        if (json.has(key)) {
            try {
                // getInt also accepts numeric strings and doubles, truncating them, while a
                // non-numeric value throws and falls back to the default.
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 从JSON获取字符串（不存在时返回默认值）
     */
    public static String optString(JSONObject json, String key, String defaultValue) {
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

}
