/*
 * Stores tracking event records in a local SQLite database behind a lazily created singleton, and
 * supplies the insert, batch delete, batch update, retry query and expiry cleanup operations that
 * other tasks call. A nested SQLiteOpenHelper creates the schema, and every public read or write
 * (except the event count) synchronizes on that helper, so these operations run one at a time.
 * Creating the instance also posts a cleaner task to TaskExecutor. Records flow in through
 * submitTask and the static insert accessor, are read back in batches by queryEvents using the
 * retry rule in shouldUpload, and leave through deleteByIds or deleteExpired.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.maintenance.executor.TaskExecutor;
import com.xiaomi.onetrack.maintenance.model.EventRecord;
import com.xiaomi.onetrack.database.query.EventQueryResult;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

public class EventDatabase {
    private static final String TAG_DB = null;
    private static final int MAX_DB_SIZE_BYTES = 200 * 1024;
    private static final String MAX_DB_SIZE = null;
    /**
     * Upper bound on records collected by one queryEvents call; scanning stops once this many rows
     * have passed the retry filter.
     */
    private static final int MAX_QUERY_COUNT = 100;
    private final DatabaseHelper dbHelper;
    private static final int MAX_AGE_DAYS = 7;
    private static final int MAX_AGE_SECONDS = 5 * 60;
    /**
     * Retry levels from 1 up to one below this value wait for a configured interval; a status at
     * or above it is never selected again, and deleteExpired passes it as its query argument.
     */
    private static final int MAX_RETRY_LEVEL = 4;

    /**
     * Set once under the class lock in init and reused by every later caller.
     */
    private static EventDatabase sInstance;

    /**
     * Owns the database file; the outer class uses this object both to open connections and as the
     * lock for its operations.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = null;

        private static final int DB_VERSION = 1;


        public static final String TABLE_EVENT = null;
        public static final String TABLE_CONFIG = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_ID = null;

        public static final String COLUMN_TYPE = null;


        public static final String COLUMN_TIME = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_STATUS = null;


        public static final String COLUMN_NAME = null;
        

        /**
         * The database name comes from the decrypt call, and no cursor factory is passed, so the
         * default cursors are used.
         */
        public DatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 58), null, DB_VERSION);
        }

        /**
         * Runs a single statement when the database file is first created.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(
                    Base64DecryptUtils.decrypt(new byte[]{}, 131));
        }

        /**
         * Empty, so raising DB_VERSION would leave any existing schema untouched.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Private so instances come only from init; the constructor takes the context from AppContext
     * and posts the cleaner task straight away.
     */
    private EventDatabase() {
        Context ctx = AppContext.getContext();
        dbHelper = new DatabaseHelper(ctx);
        registerListener();
    }

    /**
     * Callers that never called init still get an instance, created with the AppContext context.
     */
    public static EventDatabase getInstance() {
        if (sInstance == null) {
            init(AppContext.getContext());
        }
        return sInstance;
    }


    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one. The
     * context argument is not read; the constructor fetches its own.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (EventDatabase.class) {
                if (sInstance == null) {
                    sInstance = new EventDatabase();
                }
            }

        }
    }

    /**
     * Hands the event to the executor as an EventInsertTask instead of writing on the caller's
     * thread; a failure to post is logged and the event is dropped without telling the caller.
     */
    public void submitTask(final Event event) {
        try {
            TaskExecutor.post(new EventInsertTask(this, event));
        } catch (Throwable e) {

            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 169),
                    Base64DecryptUtils.decrypt(new byte[]{}, 104) + e.getMessage());
        }

    }

    //按 id 删除数据
    public int deleteByIds(ArrayList<Integer> idList) {
        int result = 0;

        // Checking the list inside the lock means an empty or null list returns 0 without opening
        // the database.
        synchronized (dbHelper) {
            if (idList == null || idList.size() == 0) {
                return result;
            }
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();

                // 构造删除条件
                int capacity = (Long.toString(idList.get(0).intValue()).length() + 1) * idList.size() + 16;
                StringBuilder deleteCondition = new StringBuilder(capacity);
                deleteCondition.append(Base64DecryptUtils.decrypt(new byte[]{}, 101));
                deleteCondition.append(HexDecryptUtils.decrypt(new byte[]{}, 161));
                // The first id is appended before the loop so that the separator goes only between
                // ids, never before the first or after the last.
                deleteCondition.append(idList.get(0));
                final int size = idList.size();
                for (int i = 1; i < size; i++) {
                    deleteCondition.append(HexDecryptUtils.decrypt(new byte[]{}, 119));
                    deleteCondition.append(idList.get(i));
                }
                deleteCondition.append(HexDecryptUtils.decrypt(new byte[]{}, 233));
                // Ids are written straight into the where clause, so the argument array is null;
                // the result is the number of rows removed.
                result = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 205), deleteCondition.toString(), null);
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 96),
                        HexDecryptUtils.decrypt(new byte[]{}, 255) + result);
                // The row count is an extra query, run only when debug logging is enabled.
                if (Logger.debugEnabled) {
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 136),
                            HexDecryptUtils.decrypt(new byte[]{}, 227) + getEventCount());
                }
            } catch (Exception e) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 17) + e);
                // Any failure reports zero deleted rows, so callers cannot tell an error apart
                // from ids that matched nothing.
                result = 0;
            }

        }
        return result;
    }

    //对每个 id 在同一事务中执行更新语句
    public void updateByIds(ArrayList<Integer> idList) {
        synchronized (dbHelper) {
            try {
                if (idList == null || idList.size() <= 0) {
                    return;
                }
                HexDecryptUtils.decrypt(new byte[]{}, 129);
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    // One transaction wraps every per-id statement, so either all ids are updated
                    // or, on an exception, none are.
                    db.beginTransaction();
                    for (Integer id : idList) {
                        int idValue = id;
                        // Builds one statement per id from a format string, four decrypted names
                        // and the id, and runs it with execSQL.
                        db.execSQL(String.format(HexDecryptUtils.decrypt(new byte[]{}, 138),
                                Base64DecryptUtils.decrypt(new byte[]{}, 46),
                                Base64DecryptUtils.decrypt(new byte[]{}, 204),
                                Base64DecryptUtils.decrypt(new byte[]{}, 8),
                                Base64DecryptUtils.decrypt(new byte[]{}, 230),
                                Integer.valueOf(idValue)));
                    }
                    // Marks the transaction for commit; the endTransaction call after the try
                    // blocks then commits it.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // An Exception ends the transaction without the success mark, which rolls back
                    // every statement run so far, then closes the database and returns.
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 84),
                            Base64DecryptUtils.decrypt(new byte[]{}, 69) + e.getMessage());
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e1) {
                            byte[] tagBytes = new byte[]{23, 115, 62, 81, 63, 86, 34, 77, 63, 114, 19, 125, 28, 123, 30, 108};
                            Logger.error(HexDecryptUtils.decrypt(tagBytes, 86),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 229) + e1.getMessage());
                        }
                    }
                    return;
                } catch (Throwable t) {
                    // Any other Throwable gets the same rollback and close, then is rethrown to
                    // the outer catch, which only logs it, so nothing leaves this method.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e1) {
                            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 211),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 155) + e1.getMessage());
                        }
                    }
                    throw t;
                }
                // Reached only on success, where ending the transaction commits it.
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 77),
                            Base64DecryptUtils.decrypt(new byte[]{}, 98) + e.getMessage());
                }
            } catch (Throwable e) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 39),
                        Base64DecryptUtils.decrypt(new byte[]{}, 175) + e.getMessage());
            }
        }
    }


    //保存到数据库
    private long insertRecord(EventRecord record) {
        synchronized (dbHelper) {
            long result = -1;
            try {
                // A record whose getCreateTime check is false is discarded and reported as -1, the
                // same value as a failed insert.
                if (!record.getCreateTime()) {
                    //丢弃
                    Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 141),
                            HexDecryptUtils.decrypt(new byte[]{}, 242) + record.getEventId());
                    return result;
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Five record fields go into one row; the column names come from decrypt calls.
                ContentValues v = new ContentValues();
                v.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), record.getSource());
                v.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), record.getPriority());
                v.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), record.getEventId());
                v.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), record.getCategory());
                v.put(HexDecryptUtils.decrypt(new byte[]{}, 60), record.getContent());
                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
                result = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 245), null, v);
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 228),
                        HexDecryptUtils.decrypt(new byte[]{}, 20) + result);
                if (Logger.debugEnabled) {
                    Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 9),
                            Base64DecryptUtils.decrypt(new byte[]{}, 229) + getEventCount());
                }
            } catch (Throwable e) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 246),
                        HexDecryptUtils.decrypt(new byte[]{}, 227) + e.getMessage());
                // Any Throwable, including one from opening the database, is turned into -1 so the
                // caller never sees an exception.
                result = -1;
            }

            return result;
        }
    }

    //获取符合重试条件的记录
    public EventQueryResult queryEvents() {
        SQLiteDatabase db = null;
        Cursor c = null;
        synchronized (dbHelper) {
            try {
                db = dbHelper.getReadableDatabase();
                // Reads every column of every row in the order set by the decrypted order-by
                // argument; filtering happens in Java, not in SQL.
                c = db.query(HexDecryptUtils.decrypt(new byte[]{}, 233), null, null, null, null, null,
                        Base64DecryptUtils.decrypt(new byte[]{}, 12));
                // Only the id, time, name and status indexes are kept; the other three
                // getColumnIndex results are discarded.
                final int idIndex = c.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 24));
                c.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 249));
                c.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 51));
                c.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 195));
                final int timeIndex = c.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 185));
                final int nameIndex = c.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 134));
                final int statusIndex = c.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 40));
                final ArrayList<EventRecord> recordList = new ArrayList<>();
                long currentTime = System.currentTimeMillis();
                int count = 0;
                while (c.moveToNext()) {
                    int status = c.getInt(statusIndex);
                    long time = c.getLong(timeIndex);
                    // Each row's status and time go through shouldUpload; rows that are still
                    // waiting or past the last retry level are skipped and do not count toward the
                    // limit.
                    if (shouldUpload(currentTime, time, status)) {
                        int title = c.getInt(idIndex);
                        String eventId = c.getString(nameIndex);
                        EventRecord record = new EventRecord();
                        record.setCategory(eventId);
                        record.setPriority(title);
                        record.setEventId(time);
                        record.setPriority2(status);
                        recordList.add(record);
                        count++;
                        // Stops once the hundredth match is collected, leaving any later rows for
                        // another call.
                        if (count >= MAX_QUERY_COUNT) {
                            break;
                        }
                    }
                }
                if (recordList.size() > 0) {
                    String c2s = Base64DecryptUtils.decrypt(new byte[]{69, 51, 99, 54, 86, 84, 116, 83, 74, 107, 107, 55, 100,
                            104, 100, 53, 71, 72, 56, 97, 97, 65, 61, 61, 10}, 82);
                    Logger.debug(c2s, HexDecryptUtils.decrypt(new byte[]{}, 99) + recordList.size());
                    // The finished flag is true only when the cursor has moved past the last row;
                    // after the break above it is false, even when the hundredth match was the
                    // final row.
                    if (c.isAfterLast()) {
                        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 162),
                                Base64DecryptUtils.decrypt(new byte[]{}, 142));
                        //所有记录全部检索完
                        return new EventQueryResult(count, recordList, true);
                    } else {
                        //有未检索记录
                        return new EventQueryResult(count, recordList, false);
                    }
                }
                // With no matches the whole table has been scanned, so an empty list is returned
                // with the finished flag true.
                return new EventQueryResult(count, recordList, true);
            } catch (SQLiteBlobTooBigException e) {
                String c2s = Base64DecryptUtils.decrypt(new byte[]{}, 200);
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 180), c2s, e);
                clearAll();
            } catch (Exception e) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 4), "", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        // Null is returned only after one of the exceptions above; callers must check for it.
        return null;
    }

    /**
     * Takes no lock of its own; its only caller, queryEvents, already holds the dbHelper lock. A
     * null where clause deletes every row.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 67), null, null);

            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 90);
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 126);
            Logger.debug(tag, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the cleaner on the executor, so construction does not wait for it.
     */
    public void registerListener() {
        TaskExecutor.post(new OutdatedRecordCleaner(this));
    }

    /**
     * Status 0 or below means a first attempt and is always due; for example status 2 reads
     * ConfigHelper.getInterval(1) and is due once the absolute gap between now and the record time
     * reaches that interval.
     */
    public boolean shouldUpload(long currentTime, long recordTime, int priority) {
        if (priority <= 0) {
            return true;
        }
        if (priority < MAX_RETRY_LEVEL) {
            int retryInterval = ConfigHelper.getInterval(priority - 1);
            // The absolute value treats a record time in the future the same as one in the past,
            // so a clock set back still has to wait out the interval.
            if (Math.abs(currentTime - recordTime) < retryInterval) {
                return false;
            } else {
                return true;
            }
        }
        //达到最大重试级别
        return false;
    }


    public void deleteExpired() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                //按重试级别参数筛选并删除记录
                String where = Base64DecryptUtils.decrypt(new byte[]{}, 18);
                // The retry limit is passed as a bound argument, the string "4", and the same
                // where clause and arguments are used for both the query and the delete.
                String[] whereArgs = new String[]{Long.toString(MAX_RETRY_LEVEL)};
                // The count query runs first so that the delete and its log line run only when
                // matching rows exist.
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 89), new String[]{}, where, whereArgs, null, null,
                        Base64DecryptUtils.decrypt(new byte[]{}, 17));
                if (cursor.getCount() != 0) {
                    int deleteResult = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 113), where, whereArgs);
                    byte[] tagBytes = new byte[]{-104, -4, -79, -34, -80, -39, -83, -62, -80, -3, -100, -14, -109, -12, -111, -29};
                    Logger.debug(HexDecryptUtils.decrypt(tagBytes, 217), Base64DecryptUtils.decrypt(new byte[]{}, 168) + deleteResult);
                }

                if (Logger.debugEnabled) {
                    Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 11)
                            , HexDecryptUtils.decrypt(new byte[]{}, 179)
                                    + getEventCount());
                }
            } catch (Exception e) {
                // Errors are only logged at info level; the cursor is still closed in finally.
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 94),
                        Base64DecryptUtils.decrypt(new byte[]{}, 13) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
    }

    /**
     * Not synchronized, so the count can change while another thread holds the dbHelper lock; the
     * other methods call it only inside that lock for debug logs.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), HexDecryptUtils.decrypt(new byte[]{}, 82));
    }


    /**
     * Static accessor that lets code outside the class reach the private insertRecord, with the
     * same -1 on failure or discard.
     */
    public static long insert(EventDatabase eventdatabase, EventRecord EventRecord) {
        return eventdatabase.insertRecord(EventRecord);
    }

    /**
     * Exposes the helper, which is also the lock object, so outside code can share the same lock.
     */
    public static DatabaseHelper getDbHelper(EventDatabase eventdatabase) {
        return eventdatabase.dbHelper;
    }
}
