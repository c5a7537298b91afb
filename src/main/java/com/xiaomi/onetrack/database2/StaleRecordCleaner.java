/*
 * Removes rows matched by a where clause bound to a cutoff time, then sets the paused setting from
 * the remaining count. run holds the lock on the store's database helper, so it does not
 * interleave with other code locking that helper. It deletes only when a query with the same
 * clause returns rows, and errors are logged as warnings with the cursor closed in finally.
 */
package com.xiaomi.onetrack.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

public class StaleRecordCleaner implements Runnable {
    public final EventDatabase store;

    public StaleRecordCleaner(EventDatabase store) {
        this.store = store;
    }

    @Override
    public void run() {
        long count;
        Cursor cursor = null;
        synchronized (EventDatabase.getDbHelper(store)) {
            try {
                SQLiteDatabase database = EventDatabase.getDbHelper(store).getWritableDatabase();
                // Midnight at the start of the day seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a day of year below 1 rolls into the previous
                // year. MILLISECOND is never reset: a run at 15:42:10.250 on day 20 gives a cutoff
                // of day 13 at 00:00:00.250.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long expireTime = calendar.getTimeInMillis();
                String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 181);
                String[] whereArgs = new String[]{Long.toString(expireTime)};
                String[] columns = new String[]{};
                cursor = database.query(HexDecryptUtils.decrypt(new byte[]{}, 137), columns, whereClause, whereArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 178));
                if (cursor.getCount() != 0) {
                    int deleted = database.delete(Base64DecryptUtils.decrypt(new byte[]{}, 203), whereClause, whereArgs);
                    Logger.i(Base64DecryptUtils.decrypt(new byte[]{73, 86, 99, 121, 88, 67, 104, 108, 66, 71, 111, 76, 98, 65, 108, 55, 10}, 100),
                            Base64DecryptUtils.decrypt(new byte[]{}, 12) + deleted);
                }
                // Counted through the singleton instance, not the store field; zero events pauses
                // through setPaused(true).
                count = EventDatabase.getInstance().getCount();
                ConfigHelper.setPaused(count == 0);
                String tag1 = Base64DecryptUtils.decrypt(new byte[]{}, 143);

                Logger.i(tag1, Base64DecryptUtils.decrypt(new byte[]{}, 151) + count);
            } catch (Exception e) {
                String tag0 = Base64DecryptUtils.decrypt(new byte[]{}, 186);

                Logger.w(tag0, HexDecryptUtils.decrypt(new byte[]{}, 120) + e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

    }
}
