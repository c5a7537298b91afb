/*
 * Stand-in for Xiaomi analytics' Tracker: keeps each tracked action with its config key and id type.
 */
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
    public static class Record {
        public final String configKey;
        public final Action action;
        public final LogEvent.IdType idType;

        Record(String configKey, Action action, LogEvent.IdType idType) {
            this.configKey = configKey;
            this.action = action;
            this.idType = idType;
        }
    }

    public final String name;
    public final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());

    Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    /**
     * Unlike the real tracker, nothing is uploaded; the call only appends to records.
     */
    public void track(String configKey, Action action, LogEvent.IdType idType) {
        records.add(new Record(configKey, action, idType));
    }
}
