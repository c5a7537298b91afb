/*
 * Keeps per-event counters in MmkvStore and passes events on to one registered listener.
 * dispatchEvent accepts only one fixed event id with non-null params and updates the counters from
 * those params. It then calls the listener only if setAllowedEvents has supplied a list that
 * contains the event.
 */
package analytics.core;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventReporter {

    public static EventReporter instance;

    public EventManager.EventCallback listener;

    public ArrayList<String> allowedEvents;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Reads the event name and a tag from params. Only when the tag is non-empty and differs from
     * one fixed value does it read the count stored under the first key and write that count plus
     * one under the key built at keyStr2.
     */
    public final void countKeyedEvent(HashMap<String, String> params) {
        String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 0xce) + params;
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 0xd0), logStr);
        String event = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 0x66));
        String tag = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 0x9e));
        if (!TextUtils.isEmpty(tag) && !HexDecryptUtils.decrypt(new byte[]{}, 0x85).equals(tag)) {
            String keyStr1 = Base64DecryptUtils.decrypt(new byte[]{}, 0x73) + event;
            int handlingCount = 1 + MmkvStore.getInt(keyStr1, 0);

            String keyStr2 = Base64DecryptUtils.decrypt(new byte[]{}, 0xd8) + event;
            MmkvStore.putInt(keyStr2, handlingCount);
        }
    }

    /**
     * Always counts, with no tag check. For example, a stored 4 writes 5; a missing key counts
     * from 0, so the first call writes 1.
     */
    public final void countEvent(HashMap<String, String> params) {
        String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 0xec) + params;
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 0x58), logStr);
        String event = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 0x23));
        String keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 0x1a) + event;

        int handlingCount = 1 + MmkvStore.getInt(keyStr, 0);
        String keyStr2 = Base64DecryptUtils.decrypt(new byte[]{}, 0xdc) + event;

        MmkvStore.putInt(keyStr2, handlingCount);
    }

    public void setListener(EventManager.EventCallback listener) {
        String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 0xa) + listener;
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 0x37), logStr);
        // A null listener is ignored, so once a listener is set this method cannot clear it.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void dispatchEvent(String event, HashMap<String, String> params){
        String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 0xc3) + event + Base64DecryptUtils.decrypt(new byte[]{}, 0x39) + params;
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 0x2f), logStr);
        // Any event other than one fixed id returns before counting or dispatch.
        if (!HexDecryptUtils.decrypt(new byte[]{}, 0x5).equals(event))
            return;
        if (params == null)
            return;

        countEvent(params);
        countKeyedEvent(params);


        // Counting has already happened, so events are counted even when no allowed list has been
        // set.
        if (allowedEvents == null) return;
        if (allowedEvents.contains(event)) {
            if (listener != null) {
                listener.onEventDispatched(event, params);
            }
        }
    }

    public void setAllowedEvents(ArrayList<String> events) {
        String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 0x94) + events;
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 0x93), logStr);

        // Null or empty input keeps the current list. The list is stored by reference, not copied.
        if (events == null || events.size() <= 0)
            return;
        allowedEvents = events;
    }

}
