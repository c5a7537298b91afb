/*
 * Deletes the stored rows whose key matches one event key, on whatever thread runs the task, using
 * the manager's database helper.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeleteTask implements Runnable {
    public final ConfigManager2 manager;
    public final String eventKey;

    public DeleteTask(ConfigManager2 configManager2, String eventKey) {
        this.manager = configManager2;
        this.eventKey = eventKey;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(this.manager).getWritableDatabase();
            String clause = HexDecryptUtils.decrypt(new byte[]{}, 123);
            // The key is passed as a bound selection argument, not spliced into the clause text;
            // failures are only printed and never reach the caller.
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 82), clause, new String[]{this.eventKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
