/*
 * Records one event on a worker thread: run stores it in the given store, submits it to the
 * singleton EventDatabase of the database package, logs its id and payload, and then asks
 * EventUploader to dispatch at the event's priority. An exception at any step is logged and skips
 * every step after it, so an event that fails to store is never dispatched.
 */
package com.xiaomi.onetrack.database2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger;

public class EventRecordTask implements Runnable {
    public final EventDatabase store;
    public final Event event;

    public EventRecordTask(EventDatabase store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventDatabase.insertEvent(store, event);
            com.xiaomi.onetrack.database.EventDatabase.getInstance().submitTask(event);
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 60) + event.getEventId() + Base64DecryptUtils.decrypt(new byte[]{}, 99) + event.getPayload().toString());
            EventUploader.getInstance().dispatch(event.getPriority(), false);
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 214), e);
        }
    }
}
