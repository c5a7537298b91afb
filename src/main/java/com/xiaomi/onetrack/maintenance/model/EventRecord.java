/*
 * Holds one element of an EventBatch, with getters and setters that map onto differently named
 * fields and a check that its key strings are filled in.
 */
package com.xiaomi.onetrack.maintenance.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

public class EventRecord {
    public static final int TYPE_EVENT = 0;
    public static final int TYPE_PAGE = 1;
    public static final int TYPE_ERROR = 2;
    private static final String EMPTY = null;
    private long timestamp;
    private String eventName;
    private String appId;
    private String packageName;
    private int type;
    private String content;
    private int priority2;

    /**
     * eventName starts null, and type and timestamp start at 0, so getCreateTime is false until
     * setCategory supplies a non-empty name.
     */
    public EventRecord() {
        this.appId = "";
        this.packageName = "";
        this.content = "";
        this.priority2 = 0;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Returns type, which setPriority writes.
     */
    public int getEventId() {
        return this.type;
    }

    public String getEventName() {
        return this.eventName;
    }

    /**
     * Returns timestamp, which setEventId writes.
     */
    public long getCategory() {
        return this.timestamp;
    }

    public String getSource() {
        return this.appId;
    }

    public String getPriority() {
        return this.packageName;
    }

    public int getPayload() {
        return this.priority2;
    }

    /**
     * True only when eventName, appId and packageName are all non-empty; content, type, timestamp
     * and priority2 are not checked.
     */
    public boolean getCreateTime() {
        try {
            if (!TextUtils.isEmpty(this.eventName) && !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.packageName))
                return true;
        } catch (Exception e) {
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 244)
                    , HexDecryptUtils.decrypt(new byte[]{}, 221) + e.getMessage());
        }
        return false;
    }

    public void setEventName(String msg) {
        // Writes content, which getContent reads back.
        this.content = msg;
    }

    public void setCategory(String source) {
        // Writes eventName, which getCreateTime requires to be non-empty.
        this.eventName = source;
    }

    public void setSource(String msg) {
        this.appId = msg;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPriority(int error) {
        // Writes type, which getEventId reads back.
        this.type = error;
    }

    public void setPriority2(int error) {
        this.priority2 = error;
    }

    public void setEventId(long timestamp) {
        this.timestamp = timestamp;
    }
}
