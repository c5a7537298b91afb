/*
 * Carries one ad request's slot name, token and extension data, plus bid details that update fills
 * in later, and serializes them all to a JSON string. The constructor sets the first four fields
 * and update sets the other four.
 */
package ads.base.agent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestInfo {

    public String slotName;
    public String token;
    public String ext;
    public String extra;
    public String channel;
    public String sessionId;
    public String bidId;
    /**
     * Stays 0, the default for an int field, until update sets it.
     */
    public int priority;

    public AdRequestInfo(String slotName, String token, String ext, String extra) {
        this.slotName = slotName;
        this.token = token;
        this.ext = ext;
        this.extra = extra;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Overwrites all four bid fields together; a second call replaces the earlier values.
     */
    public void update(String bidId, String sessionId, String channel, int priority) {
        this.bidId = bidId;
        this.sessionId = sessionId;
        this.channel = channel;
        this.priority = priority;
    }

    public String toJsonString() {
        JSONObject obj = new JSONObject();

        // Before update runs, bidId, sessionId and channel are null and are left out of the
        // output, because JSONObject.put with a null value removes the key instead of storing it.
        try {
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), this.priority);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 135), this.bidId);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 16), this.sessionId);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 210), this.channel);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), this.slotName);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 25), this.token);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 47), this.ext);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), this.extra);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

}
