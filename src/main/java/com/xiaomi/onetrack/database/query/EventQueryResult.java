package com.xiaomi.onetrack.database.query;

import com.xiaomi.onetrack.maintenance.model.EventRecord;

import java.util.ArrayList;

// One page of stored monitor URLs that are due, and whether rows are left after it.
public class EventQueryResult {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean hasMore;

    public EventQueryResult(int count, ArrayList<EventRecord> records, boolean lastPage) {
        this.count = count;
        this.records = records;
        this.hasMore = !lastPage;
    }
}
