/*
 * When run, inserts each EventRecord carried by one event into the given database.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.maintenance.model.EventBatch;
import com.xiaomi.onetrack.maintenance.model.EventRecord;

import java.util.List;

// Stores the monitor URLs an event carries, one row each; a batch reads them from the event's content.
public class EventInsertTask implements Runnable {
    public final EventDatabase database;
    public final Event event;

    public EventInsertTask(EventDatabase database, Event event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        // An event that is already an EventBatch is used as it is. Any other event is wrapped in a
        // new EventBatch built from its name, category, source and payload text; String.valueOf
        // turns a null payload into "null".
        EventBatch batch = event instanceof EventBatch ? (EventBatch) event : new EventBatch(event.getEventName(),
                event.getCategory(), event.getSource(), String.valueOf(event.getPayload()));
        List<EventRecord> records = batch.getEvents();
        // A batch with no record list stores nothing.
        if (records == null) {
            return;
        }
        for (EventRecord record : records) {
            // Rows are inserted one at a time, in list order.
            EventDatabase.insert(database, record);
        }
    }
}
