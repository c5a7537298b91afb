/*
 * A fluent builder for EventData: each setter stores one field and returns this, and build passes
 * the current values to the EventData constructor. Fields start with defaults, so unset values
 * still give a complete event: zero time and duration, empty tag and extra, NO_VALUE for source
 * and category, and CLICK for action.
 */
package sdk.event;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class ReceiptHandler {
    public long timestamp = 0L;
    public String tag = "";
    public String extra = "";


    public b source = b.NO_VALUE;
    public c_2 category = c_2.NO_VALUE;
    public a_2 action = a_2.CLICK;
    public long duration = 0;


    public ReceiptHandler() {

    }


    public ReceiptHandler setExtra(String extra) {
        this.extra = extra;
        return this;
    }


    public ReceiptHandler setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ReceiptHandler setSource(b source) {
        this.source = source;
        return this;
    }

    public ReceiptHandler setDuration(long duration) {
        this.duration = duration;
        return this;
    }


    /**
     * Can be called more than once. Each call makes a new EventData from the values at that
     * moment, so the builder can be reused for further events.
     */
    public EventData build() {
        return new EventData(timestamp, tag, extra, source,
                category, action, duration);
    }

    public ReceiptHandler setCategory(c_2 category) {
        this.category = category;
        return this;
    }

    public ReceiptHandler setAction(a_2 action) {
        this.action = action;
        return this;
    }

    public ReceiptHandler setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
