/*
 * Queues a batch write of event records as a background task: run() optionally logs the batch and
 * then hands the manager and the list to ConfigManager2.saveItems, which does the actual storing.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

public class BulkInsertTask implements Runnable {
    public final ConfigManager2 manager;
    /**
     * Held by reference rather than copied, so changes made to the list before run() executes are
     * what gets saved.
     */
    public final ArrayList records;

    public BulkInsertTask(ConfigManager2 configManager2, ArrayList eventRecords) {
        this.manager = configManager2;
        this.records = eventRecords;
    }

    @Override
    public void run() {
        // The batch is concatenated into the log message only when debug logging is on, so the
        // string is not built otherwise.
        if (Logger.debugEnabled) {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 45) + this.records);
        }
        ConfigManager2.saveItems(this.manager, this.records);
    }
}
