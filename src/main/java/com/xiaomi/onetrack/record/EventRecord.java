/*
 * An Event built from raw strings. It sets name, source, category and the current time, then
 * parses the payload string as JSON. Last, it reads the priority from ConfigManager2 for this name
 * and source, defaulting to 1.
 */
package com.xiaomi.onetrack.record;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

public class EventRecord extends Event {
    private static final String TAG = null;

    public EventRecord(String eventName, String category, String source, String payload) {
        try {
            setEventName(eventName);
            setSource(source);
            setCategory(category);
            setCreateTime(System.currentTimeMillis());
            setPayload(new JSONObject(payload));
            setPriority(ConfigManager2.getInstance().getInt(eventName, source, Base64DecryptUtils.decrypt(new byte[]{}, 73), 1));
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 78) + e.toString());
        }
    }
}
