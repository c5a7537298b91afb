/*
 * Stores event records in a local SQLite table and returns them as batches of decrypted JSON with
 * their row ids. Each row holds the event's name, priority, category, source, insertion time and
 * an AES-encrypted payload blob. The single instance is built through init or getInstance; its
 * constructor queues a cleanup task, and insert queues a record task on BackgroundWorker instead
 * of writing. doInsert and deleteByIds lock on the shared DatabaseHelper, so they never run at the
 * same time. The ids an EventBatch carries are what deleteByIds takes, and ConfigHelper's paused
 * flag is cleared on each stored insert and set when a deletion leaves the table empty.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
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
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.ByteCodec;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDatabase {
    private static final String ACTION_DELETE = Base64DecryptUtils.decrypt(new byte[]{}, 198);
    /**
     * Limit on the encrypted payload, 200 * 1024 = 204800 bytes; doInsert drops any event whose
     * ciphertext is longer.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    /**
     * Character budget for one batch, 300 * 1024 = 307200; queryBatch stops after the row that
     * brings the running total of decrypted payload lengths to this value or above.
     */
    private static final int MAX_QUERY_CHARS = 300 * 1024;
    private static final int MAX_RECORDS = 300;
    private static final int RETENTION_DAYS = 7;
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 211);

    private static EventDatabase instance;
    private DatabaseHelper dbHelper;
    /**
     * Created when the class loads, so every registerReceiver call registers this same receiver
     * object.
     */
    private static BroadcastReceiver actionReceiver = new ActionReceiver();

    private EventDatabase() {
        // Assigned before scheduleInit, so the helper is already set when this instance is handed
        // to the queued cleanup task.
        dbHelper = new DatabaseHelper(AppContext.getContext());
        scheduleInit();
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 28));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 103));
        context.registerReceiver(actionReceiver, intentFilter);
    }

    private static final boolean DEBUG = false;

    /**
     * Returns the instance's helper, the same object doInsert and deleteByIds lock on.
     */
    public static DatabaseHelper getDbHelper(EventDatabase database) {
        return database.dbHelper;
    }

    private void deleteExpired() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // The where clause is null, so every row of the table is deleted; exceptions are
            // printed and swallowed.
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 225), null, null);
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 64),
                    HexDecryptUtils.decrypt(new byte[]{}, 205));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取全部埋点数
     *
     * @return 数量
     */
    public long getCount() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // Uses a COUNT query through DatabaseUtils and takes no lock, so a concurrent write may or
        // may not be counted.
        return DatabaseUtils.queryNumEntries(db, HexDecryptUtils.decrypt(new byte[]{}, 161));
    }

    public static void insertEvent(EventDatabase database, Event event) {
        // Writes on the caller's thread, whereas insert queues the work.
        database.doInsert(event);
    }

    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    private void doInsert(Event event) {
        // The helper is the lock shared with deleteByIds.
        synchronized (this.dbHelper) {
            if (!event.isValid()) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 37),
                        Base64DecryptUtils.decrypt(new byte[]{}, 205) + event.getCategory());
                return;
            }
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // content
            ContentValues contentValues = new ContentValues();
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), event.getEventName());
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 194), event.getPriority());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), event.getCategory());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), event.getSource());
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 225), System.currentTimeMillis());
            // The payload is encrypted before the size check, so the 204800-byte limit applies to
            // ciphertext, not plain text.
            byte[] encryptBytes = encrypt(event.getPayload().toString());
            if (encryptBytes.length > MAX_BLOB_SIZE) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                        HexDecryptUtils.decrypt(new byte[]{}, 148));
                // An oversized event is dropped with nothing written and the paused flag left
                // unchanged.
                return;
            }
            // large bytes
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 29), encryptBytes);

            long rowId = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 92), null, contentValues);
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 170),
                    Base64DecryptUtils.decrypt(new byte[]{}, 28) + rowId);
            // SQLiteDatabase.insert returns -1 on failure, so the follow-up work runs only for a
            // stored row.
            if (rowId != -1) {
                // The row count is queried only when debug logging is on, which avoids a COUNT
                // query on every insert.
                if (Logger.debugEnabled) {
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 23),
                            Base64DecryptUtils.decrypt(new byte[]{}, 83) + this.getCount());
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Only events of one specific category update the time kept by AppInfoUtil.
                if (Base64DecryptUtils.decrypt(new byte[]{}, 141).equals(event.getCategory())) {
                    AppInfoUtil.saveEventTime(currentTimeMillis);
                }
                ConfigHelper.setPaused(false);
            }
        }
    }

    public static void init(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        // Runs on each init call, including when the instance already existed.
        registerReceiver(context);
    }

    /**
     * 提交任务，存储数据
     */
    public synchronized void insert(Event event) {
        // The write happens later on the background worker, so this method returns before the row
        // exists.
        BackgroundWorker.post(new EventRecordTask(this, event));
    }

    /**
     * 批量查询数据
     */
    public EventBatch queryBatch(final int maxBatchBytes) {
        // The method returns null when no row is read, when the first row's size exceeds
        // maxBatchBytes, on any exception, or after a too-big blob has wiped the table.
        Cursor cursor = null;
        JSONArray unPackEvent = new JSONArray(); // 未加密事件
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 251), null, null, null, null, null,
                    HexDecryptUtils.decrypt(new byte[]{}, 40));

            // Only the id, size and payload columns feed the batch; the other lookups and reads
            // below have their results discarded.
            int indexOfId = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 72));
            int indexOfTime = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 120));
            int indexOfName = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 39));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 177));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 47));
            int indexOfSize = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 247));
            int indexOfExtra = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 205));
            int rowCount   = 0;
            int charCount  = 0;
            boolean isFirstRow = true;
            long lastRowId = 0;
            ArrayList<Long> idList = new ArrayList();
            while (cursor.moveToNext()) {
                lastRowId = cursor.getLong(indexOfId);
                cursor.getString(indexOfName);
                cursor.getLong(indexOfTime);
                String extra = null;
                byte[] bytes = cursor.getBlob(indexOfExtra);
                if (bytes != null) {
                    extra = decrypt(bytes);
                }
                // Only the first row's size is compared with maxBatchBytes. For example, with
                // maxBatchBytes 1000 and a first-row size of 1500, the method returns null without
                // reading any further rows.
                if (isFirstRow) {
                    int size = cursor.getInt(indexOfSize);
                    if (size > maxBatchBytes) {
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 118),
                                HexDecryptUtils.decrypt(new byte[]{}, 210) + maxBatchBytes
                                        + HexDecryptUtils.decrypt(new byte[]{}, 23) + size);
                        return null;
                    }
                    isFirstRow = false;
                }
                // Construction throws on a null or malformed payload outside the inner try, which
                // ends the whole query through the outer catch.
                JSONObject json = new JSONObject(extra);
                try {
                    unPackEvent.put(json);
                    // The id and the count are recorded only after the JSON is added, so ids and
                    // events stay paired by position.
                    idList.add(lastRowId);
                    rowCount += 1;
                } catch (Exception e) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 48),
                            HexDecryptUtils.decrypt(new byte[]{}, 143), e);
                }
                // The total counts decrypted characters. For payloads of 100000 characters each,
                // the totals are 100000, 200000, 300000 and 400000; the fourth reaches 307200, so
                // the batch holds four rows, including the row that crossed the limit.
                charCount += extra.length();
                if (charCount >= MAX_QUERY_CHARS) {
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 82),
                            Base64DecryptUtils.decrypt(new byte[]{}, 2) + charCount);
                    break;
                }
            }
            if (idList.size() > 0) {
                boolean isLastPage;
                // A cursor past the end means every row was taken.
                if (cursor.isAfterLast()) {
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 48),
                            HexDecryptUtils.decrypt(new byte[]{}, 159));
                    isLastPage = true;
                } else {
                    // After an early break the cursor still sits on the last row added, so that
                    // row's size decides the flag.
                    int serverLimit = cursor.getInt(indexOfSize);
                    isLastPage = serverLimit > maxBatchBytes;
                }
                EventBatch batch = new EventBatch(unPackEvent, rowCount, idList, isLastPage);
                return batch;
            } else {
                return null;
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 194),
                    HexDecryptUtils.decrypt(new byte[]{}, 29), e);
            // The blob was too large to read through the cursor, so the whole table is cleared and
            // null is returned.
            deleteExpired();
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 142), "", e);
        } finally {
            if (cursor != null) {
                // Runs on every path, including the early returns inside the try.
                cursor.close();
            }
        }
        return null;
    }

    public void scheduleInit() {
        BackgroundWorker.post(new StaleRecordCleaner(this));
    }
    /**
     * 根据id删除事件
     */
    public int deleteByIds(ArrayList<Long> idList) {
        // A null or empty list returns 0 without opening the database.
        if (idList == null || idList.size() == 0) {
            return 0;
        }
        int count = 0;
        synchronized (this.dbHelper) {
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // Capacity estimate for the where clause: 13 + (digits of the first id + 1) per id
                // + 3. For ids 5, 17 and 230 this gives 13 + 2*3 + 3 = 22; longer later ids only
                // make the builder grow.
                int totalBytes = 13 + (Long.toString(idList.get(0)).length() + 1) * idList.size() + 3;
                StringBuilder strBuilder = new StringBuilder(totalBytes);
                // The clause is a fixed prefix, the first id, a separator before each further id,
                // then a suffix.
                strBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 73));
                strBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 46));
                strBuilder.append(idList.get(0));
                for (int i = 1, size = idList.size(); i < size; i++) {
                    strBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 2));
                    strBuilder.append(idList.get(i));
                }
                strBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 95));
                count = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 87), strBuilder.toString(), null);
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 69),
                        Base64DecryptUtils.decrypt(new byte[]{}, 96) + count);

                long now = getInstance().getCount();
                // Rows are counted after the delete; the paused flag is set only when none remain
                // and is cleared otherwise.
                ConfigHelper.setPaused(now == 0);
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                        HexDecryptUtils.decrypt(new byte[]{}, 238) + now);
            } catch (Exception e) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                        HexDecryptUtils.decrypt(new byte[]{}, 4) + e);
                // Any failure, including while counting, returns 0 even if rows were already
                // deleted.
                return 0;
            }

            return count;
        }
    }

    public static byte[] encrypt(String rawData) {
        // The key is the bytes of a hex string of ByteCodec's key seed, derived again on each
        // call; decrypt derives it the same way so stored blobs can be read back.
        String digest = DigestUtils.toHex(ByteCodec.getKeySeed(),true);
        // getBytes here and new String in decrypt both use the platform default charset, so round
        // trips depend on that charset staying the same.
        return AesCipher.encrypt(rawData.getBytes(), digest.getBytes());
    }

    public static String decrypt(byte[] encryptData) {
        String digest = DigestUtils.toHex(ByteCodec.getKeySeed(),true);
        byte[] bytes = AesCipher.decryptAes(encryptData, digest.getBytes());
        return new String(bytes);
    }

    /**
     * Opens the database under a fixed name and, when the file is first created, builds the schema
     * with one SQL statement.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_NAME = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_STATE = null;
        public static final String COLUMN_VALUE = null;
        public static final String COLUMN_EXTRA = null;
        /**
         * Fixed at 1, so databases that already exist never reach onUpgrade, and onCreate runs
         * only for a new file.
         */
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = null;

        public DatabaseHelper(Context context) {
            // The null cursor factory selects the default cursor.
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 237), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 78));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 注意 onUpgrade 只在数据库版本变化的时候回调
        }
    }
}
