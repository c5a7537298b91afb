/*
 * Reads a JSON reply into code, message and status, then passes the object to the subclass's
 * parseData. Only code 0 counts as success.
 */
package app.net.client;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CacheHandler
{
    public int code = -1;
    public int status = 0;
    public String message;
    
    /**
     * Throws JSONException for text that is not a JSON object. A missing code falls back to -1,
     * which counts as failure. parseData runs before subclass field initializers.
     */
    public CacheHandler(final String s) throws JSONException {
        final JSONObject jsonObject = new JSONObject(s);
        this.code = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 144), -1);
        this.message = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 240), "");
        this.status = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 98), 0);
        this.parseData(jsonObject);
    }
    
    public abstract void parseData(final JSONObject p0);
    
    public abstract boolean isValid();
    
    public final int getStatus() {
        return this.status;
    }
    
    public final String getMessage() {
        return this.message;
    }
    
    public final boolean isSuccess() {
        return this.code == 0;
    }
}
