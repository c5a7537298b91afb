/*
 * Callback that receives one record as a key and its data string.
 */
package com.xiaomi.onetrack.api;

public interface RecordCallback {
    void onRecord(String key, String data);
}
