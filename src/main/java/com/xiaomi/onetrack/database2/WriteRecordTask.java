/*
 * Runnable that writes one tag and value pair through LogFileStore.writeRecord when run.
 */
package com.xiaomi.onetrack.database2;

public class WriteRecordTask implements Runnable {
    public final String tag;
    public final String value;

    public WriteRecordTask(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public void run() {
        LogFileStore.writeRecord(tag, value);
    }
}
