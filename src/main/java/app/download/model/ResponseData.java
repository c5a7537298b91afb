/*
 * Turns a JSON response, through the CacheHandler base class, into an item array and a data
 * object. parseData keeps the root and reads both fields with opt lookups, so a missing key leaves
 * the field null instead of throwing. getItems releases the array only when isSuccess and isValid
 * both pass.
 */
package app.download.model;

import app.net.client.CacheHandler;
import app.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response holding a JSON item array and a data object.
 */
public class ResponseData extends CacheHandler {
    public JSONObject root;
    public JSONArray items;
    public JSONObject data;

    public ResponseData(String data) throws JSONException {
        super(data);
    }

    public static ResponseData parse(String data) throws JSONException {
        return new ResponseData(data);
    }

    public JSONObject getData() {
        return data;
    }

    public JSONArray getItems() {
        // Returns null when isSuccess fails or when items is missing or empty.
        if (isSuccess() && isValid()) {
            return items;
        }

        return null;
    }

    @Override
    public boolean isValid() {
        // An empty array counts as invalid, the same as a missing one.
        return items != null && items.length() > 0;
    }

    @Override
    public void parseData(JSONObject root) {
        // A null root throws inside this block; the exception is logged and the fields stay null.
        try {
            this.root = root;
            root.optString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 69));

            items = this.root.optJSONArray(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 39));
            data = this.root.optJSONObject(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 18));
            this.root.optJSONArray(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 65));
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 106), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 203), e);
        }
    }
}
