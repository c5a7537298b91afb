/*
 * Holds a task's name, path, version (default 1), optional extras and a load callback. toString
 * renders it as JSON, either the extras object as it is or a new object built from name, version
 * and path.
 */
package app.download.model;

import app.ad.loader.AdLoadCallback;
import app.util.DebugLog;

import org.json.JSONObject;

public class TaskPayload {
    public JSONObject extras;
    public int version = 1;
    public String name;
    public String path;

    public AdLoadCallback request;

    public TaskPayload() {

    }

    @Override
    public String toString() {
        // When extras is set it becomes the whole output, and name, version and path are left out.
        if (this.extras != null) {
            return this.extras.toString();
        }

        try {
            // org.json leaves a key out when its value is null, so a null name or path is omitted;
            // null is returned if building fails.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 215), name);
            jsonObj.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 21), version);
            jsonObj.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 169), path);

            return jsonObj.toString();
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 2), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 213), e);
        }

        return null;
    }
}
