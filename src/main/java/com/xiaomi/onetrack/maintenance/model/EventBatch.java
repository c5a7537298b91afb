/*
 * Builds a batch event from a JSON string and splits one JSON array inside it into one EventRecord
 * per element. The constructor fills the inherited Event fields and stores the parsed object as
 * the payload. It reads a priority from ConfigManager2, defaulting to 0. It then calls parseEvents
 * on a nested object before stripEventKey removes the array from it.
 */
package com.xiaomi.onetrack.maintenance.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends Event {
    private static final String TAG = null;
    /**
     * Stays null when parsing fails or the array is missing or empty, so callers of getEvents must
     * handle null.
     */
    private List<EventRecord> events;

    public EventBatch(String eventName, String appId, String source, String content) {
        this.events = null;
        try {
            setEventName(eventName);
            setSource(source);
            setCategory(appId);
            setCreateTime(System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(content);
            // getJSONObject throws if the key is absent or not an object; the catch then leaves
            // payload, priority and events unset.
            JSONObject body = jsonObject.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 39));
            setPayload(jsonObject);
            int interval = ConfigManager2.getInstance().getInt(eventName, source, HexDecryptUtils.decrypt(new byte[]{},
                    14), 0);
            setPriority(interval);
            // Order matters: parseEvents reads the array under KEY_CLIENT_TIME, so it must run
            // before stripEventKey removes that key.
            parseEvents(body);
            stripEventKey(body);
        } catch (Exception e) {
            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(
                    new byte[]{}, 37) + e.toString());
        }
    }

    private void stripEventKey(JSONObject data) {
        if (data == null) {
            return;
        }
        if (data.has(Event.EventKeys.KEY_CLIENT_TIME)) {
            data.remove(Event.EventKeys.KEY_CLIENT_TIME);
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    public void parseEvents(JSONObject body) {
        if (body == null) {
            return;
        }
        try {
            JSONArray eventNameList = body.optJSONArray(Event.EventKeys.KEY_CLIENT_TIME);
            // A missing or empty array leaves events at its previous value, null, rather than an
            // empty list.
            if (eventNameList != null && eventNameList.length() > 0) {
                List<EventRecord> res = new ArrayList<>();
                for (int i = 0; i < eventNameList.length(); i++) {
                    String event = eventNameList.optString(i);
                    // Empty elements are skipped, so ["a", "", "b"] yields two records.
                    if (TextUtils.isEmpty(event)) continue;
                    // Elements that contain the first marker but not the second get a random UUID
                    // appended, with a separator chosen by a third check, so repeated element
                    // strings become distinct.
                    if (event.contains(HexDecryptUtils.decrypt(new byte[]{}, 99)) &&
                            !event.contains(HexDecryptUtils.decrypt(new byte[]{}, 153))) {
                        if (event.contains(HexDecryptUtils.decrypt(new byte[]{}, 206)))
                            event = event + Base64DecryptUtils.decrypt(new byte[]{}, 146)
                                    + UUID.randomUUID().toString();
                        else
                            event = event + HexDecryptUtils.decrypt(new byte[]{},
                                    146)
                                    + UUID.randomUUID().toString();
                    }
                    EventRecord eventRecord = new EventRecord();
                    // Each setter writes a differently named field. The batch event name goes to
                    // appId, the source to content, the create time to timestamp, the category
                    // (the appId given to the constructor) to packageName, and the element string
                    // to eventName.
                    eventRecord.setSource(getEventName());
                    eventRecord.setEventName(getSource());
                    eventRecord.setEventId(getCreateTime());
                    eventRecord.setPackageName(getCategory());
                    eventRecord.setCategory(event);
                    res.add(eventRecord);
                }
                // Assigned only after the whole loop, so a Throwable part way through keeps the
                // previous value.
                this.events = res;
            }
        } catch (Throwable th) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 84),
                    Base64DecryptUtils.decrypt(new byte[]{}, 17) + th.getMessage());
        }
    }
}
