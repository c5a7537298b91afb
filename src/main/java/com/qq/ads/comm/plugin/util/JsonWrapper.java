/*
 * Wraps a JSONObject so callers can build JSON fluently. Each put returns the wrapper for chaining
 * and skips empty keys, and JSON errors are printed rather than thrown. Every constructor leaves
 * json non-null, falling back to an empty object for null, blank or unparseable input, or for one
 * encoded marker string.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
    public JSONObject json;

    public JsonWrapper() {
        this.json = new JSONObject();
    }

    public JsonWrapper(String jsonStr) {
        try {
            if (jsonStr != null) {
                // The input is lowercased before it is compared with the decoded marker, so the
                // match ignores case.
                if (!jsonStr.trim().isEmpty() && !jsonStr.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 118))) {
                    this.json = new JSONObject(jsonStr);
                    return;
                }
            }
            this.json = new JSONObject();
        } catch (JSONException e) {
            // Malformed input yields an empty object instead of an exception.
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    public JsonWrapper(JSONObject object) {
        if (object == null) {
            this.json = new JSONObject();
        } else {
            // The given object is used directly, not copied, so later puts also change the
            // caller's JSONObject.
            this.json = object;
        }
    }

    /**
     * JSONObject rejects NaN and infinite doubles with a JSONException; that exception is caught
     * here and the value is left out.
     */
    public JsonWrapper put(String key, double value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper put(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper put(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper put(String key, Object value) {
        try {
            // Null values are skipped, so this overload never removes an existing key, as
            // JSONObject.put with null would.
            if (!TextUtils.isEmpty(key) && value != null) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper put(String key, String value) {
        try {
            // Empty strings are dropped along with null, so "" cannot be stored through this
            // overload.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
