package com.xiaomi.onetrack.database2;

import org.json.JSONArray;

import java.util.ArrayList;

// One page of stored events read for upload: the decrypted events, their row ids and whether it is the last page.
public class EventBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean lastBatch;

    public EventBatch(JSONArray events, int count, ArrayList<Long> ids, boolean lastBatch) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.lastBatch = lastBatch;
    }
}
