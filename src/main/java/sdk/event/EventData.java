/*
 * Holds one analytics event: time, tag, extra text, duration and three typed values.
 * ReceiptHandler builds it, and EventJson.buildJson reads it through the getters. The fields are
 * public and not final, so they can still change after construction.
 */
package sdk.event;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class EventData {


    public long timestamp;

    public String tag;

    public String extra;

    public b source;

    public c_2 category;

    public a_2 action;

    public long duration;

    /**
     * Stores each argument as given without checks. Source, category and action must be non-null,
     * because buildJson calls a() on each of them.
     */
    public EventData(long timestamp, String tag, String extra, b source, c_2 category, a_2 action, long duration) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.extra = extra;
        this.source = source;
        this.category = category;
        this.action = action;
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public String getExtra() {
        return extra;
    }


    public long getDuration() {
        return duration;
    }


    public a_2 getAction() {
        return action;
    }

    public b getSource() {
        return source;
    }


    public String getTag() {
        return tag;
    }

    public c_2 getCategory() {
        return category;
    }

}
