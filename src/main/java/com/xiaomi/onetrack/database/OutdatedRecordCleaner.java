/*
 * Deletes event records older than a cutoff set at midnight seven days back, as a Runnable. It
 * holds the lock of the object returned by EventDatabase.getDbHelper for the whole run. It first
 * counts the matching rows with a query and deletes only if any match. In debug builds it then
 * logs the remaining event count.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

public class OutdatedRecordCleaner implements Runnable {
    public final EventDatabase helper;

    public OutdatedRecordCleaner(EventDatabase database) {
        helper = database;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        // Locking the helper object keeps this query and delete from interleaving with other code
        // that synchronizes on the same object.
        synchronized (EventDatabase.getDbHelper(this.helper)) {
            try {
                SQLiteDatabase db = EventDatabase.getDbHelper(helper).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // A run at 15:30 on day 10 gives a cutoff of 00:00:00 on day 3. Calendar is
                // lenient by default, so days below 1 roll back into the previous year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long startTime = calendar.getTimeInMillis();
                // cleanup outdated data
                String where = Base64DecryptUtils.decrypt(new byte[]{}, 138);
                // The cutoff in milliseconds is the single selection argument, and the same where
                // and args are reused for the delete.
                String[] args = {Long.toString(startTime)};
                cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 87), new String[]{}
                        , where, args, null, null, Base64DecryptUtils.decrypt(
                        new byte[]{}, 242));
                // With no matching rows the delete is skipped.
                if (cursor.getCount() != 0) {
                    int count = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 0), where, args);
                    Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 218),
                            HexDecryptUtils.decrypt(new byte[]{}, 115) + count);
                }
                if (Logger.DEBUG) {
                    Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(
                            new byte[]{}, 179) + helper.getEventCount());
                }
            } catch (Exception e) {
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(
                        new byte[]{}, 199)
                        + e);
            } finally {
                // Errors are logged, not thrown, and the cursor is closed in every case while the
                // lock is still held.
                if (cursor != null) cursor.close();
            }
        }
    }
}
