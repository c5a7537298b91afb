/*
 * Turns an EventData into a JSONObject. buildJson writes the event's seven values plus one fixed
 * pair into the caller's map under decrypted keys. toJson then copies every map entry into a new
 * JSONObject.
 */
package sdk.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import org.json.JSONObject;

public class EventJson {

    /**
     * The caller's map must be non-null and writable. It is changed in place, and any entry it
     * already has under one of these keys is overwritten. Numbers are stored as decimal strings;
     * for example, a duration of 1500 becomes "1500".
     */
    public static JSONObject buildJson(EventData event, Map<String, String> params) {

        String timestamp = event.getTimestamp() + "";
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 44), timestamp);
        String tag = event.getTag();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 105), tag);
        String type = event.getSource().a();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 229), type);
        String scene = event.getCategory().a();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 18), scene);
        String action = event.getAction().a();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 254), action);
        String desc = event.getExtra();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 81), desc);
        String intervalTime = event.getDuration() + "";
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), intervalTime);
        // A constant pair added to every event, independent of the EventData values.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 159));
        return toJson(params);
    }

    public static JSONObject toJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        // The try wraps the whole loop, so if one put throws, the remaining entries are skipped
        // and a partly filled object is returned.
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
