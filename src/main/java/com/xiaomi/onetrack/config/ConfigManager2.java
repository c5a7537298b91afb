/*
 * Keeps an in-memory cache of per-key EventRecord configuration backed by a SQLite database
 * reached through DatabaseHelper, and offers typed lookups over each record's JSON payload. Reads
 * go through getItem or findItemJson, which call loadItem when a key has no cached record or its
 * reload flag is true. loadItem runs a QueryTask on BackgroundWorker and waits up to five seconds
 * for it. writeItems upserts records by name in one transaction and raises their reload flags, so
 * the next read fetches fresh data instead of the stale cached copy. Typed getters return the
 * caller's default when the record, entry or field is missing or any exception occurs.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.database2.BackgroundWorker;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager2 {

    /**
     * Created once in the constructor; task classes reach it through getDbHelper.
     */
    private DatabaseHelper dbHelper;
    private static final int DEFAULT_PERCENT = 100;
    /**
     * Record cache keyed by record name. Only loadItem adds to it, and only non-null results; only
     * deleteItem removes from it. Concurrent maps let callers on different threads read and fill
     * both maps without extra locking.
     */
    private ConcurrentHashMap<String, EventRecord> items = new ConcurrentHashMap<>();
    /**
     * True after writeItems stores a record with that name, false after loadItem caches it. A
     * missing key counts as not stale.
     */
    private ConcurrentHashMap<String, Boolean> reloadFlags = new ConcurrentHashMap<>();
    private static final String TAG = null;


    /**
     * The holder's static initializer runs on the first getInstance call, so the context is read
     * from AppContext at that moment and not at class load.
     */
    private ConfigManager2() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    public static ConfigManager2 getInstance() {
        return ConfigManager2.SingletonHolder.get();
    }

    /**
     * Lazy holder: the JVM initializes INSTANCE once, thread-safely, when get is first called.
     */
    public static class SingletonHolder {
        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private SingletonHolder() {
        }

        public static ConfigManager2 get() {
            return INSTANCE;
        }
    }

    /**
     * Returns the record's category, or "" for an empty key or when no record can be loaded.
     * getItem may block on a database load.
     */
    public String getStringValue(String key) {
        EventRecord item = getItem(key);
        if (null != item) {
            return item.category;
        }

        return "";
    }

    /**
     * Finds the entry via findItemJson, then reads the field with getDouble. That throws for a
     * missing or non-numeric field; the catch turns this into the default d, as does a null entry.
     */
    public double getDouble(String str, String str2, String key, double d) {
        try {
            JSONObject findItemJson = findItemJson(str, str2);
            if (findItemJson == null) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 199),
                        HexDecryptUtils.decrypt(new byte[]{}, 99));
                return d;
            }
            return findItemJson.getDouble(key);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 114),
                    Base64DecryptUtils.decrypt(new byte[]{}, 141) + e.toString());
            return d;
        }
    }

    /**
     * optString yields "" when the fixed field is absent. The result is therefore "" for a missing
     * record, a missing payload and a missing field alike.
     */
    public String getJsonString(String key) {
        EventRecord item = getItem(key);
        if (item != null && item.payload != null) {
            return item.payload.optString(HexDecryptUtils.decrypt(new byte[]{}, 219));
        }

        return "";
    }

    /**
     * Same lookup pattern as getDouble. getString throws on a missing field, and the catch returns
     * key4.
     */
    public String getString(String key, String key2, String key3, String key4) {
        try {
            JSONObject itemJson = findItemJson(key, key2);
            if (null == itemJson) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 212),
                        HexDecryptUtils.decrypt(new byte[]{}, 91));
                return key4;
            }
            return itemJson.getString(key3);
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 79),
                    Base64DecryptUtils.decrypt(new byte[]{}, 6) + e.toString());
            return key4;
        }
    }

    /**
     * getInt and getLong work like getDouble: an absent entry, or a field that is missing or not
     * convertible, yields the supplied default.
     */
    public int getInt(String str, String str2, String str3, int i) {
        try {
            JSONObject findItemJson = findItemJson(str, str2);
            if (findItemJson == null) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                        Base64DecryptUtils.decrypt(new byte[]{}, 84));
                return i;
            }
            return findItemJson.getInt(str3);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 152),
                    HexDecryptUtils.decrypt(new byte[]{}, 61) + e.toString());
            return i;
        }
    }

    public long getLong(String str, String str2, String str3, long j) {
        try {
            JSONObject findItemJson = findItemJson(str, str2);
            if (findItemJson == null) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 202),
                        Base64DecryptUtils.decrypt(new byte[]{}, 225));
                return j;
            }
            return findItemJson.getLong(str3);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 37),
                    Base64DecryptUtils.decrypt(new byte[]{}, 134) + e.toString());
            return j;
        }
    }

    /**
     * Resolves the record for str, reloading it if absent or flagged. It then scans a fixed array
     * in its payload and returns the first element whose fixed string field equals str2. For
     * example, with elements whose field is "a" then "b" and str2 = "b", the second element is
     * returned. Returns null for empty arguments, no record, no array or no match. Any exception
     * also gives null, for example an array element that is not an object.
     */
    private JSONObject findItemJson(String str, String str2) {
        try {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                // Uses the same staleness test as getItem, so an entry read right after writeItems
                // reflects the new data.
                if (items.get(str) == null || (reloadFlags.containsKey(str) && reloadFlags.get(
                        str))) {
                    loadItem(str);
                }

                EventRecord item = items.get(str);
                if (item != null && item.payload != null) {
                    JSONArray optJSONArray = item.payload.optJSONArray(
                            HexDecryptUtils.decrypt(new byte[]{}, 143));
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject jSONObject = optJSONArray.getJSONObject(i);
                            if (TextUtils.equals(str2, jSONObject.optString(
                                    HexDecryptUtils.decrypt(new byte[]{}, 214)))) {
                                // The guard skips building the debug string when debug logging is
                                // off.
                                if (Logger.debugEnabled) {
                                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                                            HexDecryptUtils.decrypt(new byte[]{}, 171)
                                            + (jSONObject != null ? jSONObject.toString() : ""));
                                }
                                return jSONObject;
                            }
                        }
                    }
                }
                return null;
            }

            return null;
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 36),
                    Base64DecryptUtils.decrypt(new byte[]{}, 156)
                            + e.toString());
        }
        return null;
    }

    /**
     * getBoolean throws on a missing or non-boolean field; the catch then returns z.
     */
    public boolean getBoolean(String str, String str2, String str3, boolean z) {
        try {
            JSONObject findItemJson = findItemJson(str, str2);
            if (findItemJson == null) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 103),
                        HexDecryptUtils.decrypt(new byte[]{}, 152));
                return z;
            }
            return findItemJson.getBoolean(str3);
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                    HexDecryptUtils.decrypt(new byte[]{}, 26) + e.toString());
            return z;
        }
    }

    /**
     * optInt gives 0 for a missing field, so 0 means either no record or no value.
     */
    public int getIntValue(String key) {
        EventRecord item = getItem(key);

        if (null != item && item.payload != null) {
            return item.payload.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 104));
        }

        return 0;
    }

    /**
     * Returns 100 at once for an empty key, without touching the database. It loads only when
     * nothing is cached, though the getInt call below still applies the reload-flag check. A
     * per-entry value wins; example: an entry value of 30 returns 30. With no entry, getInt yields
     * -1 and the record's flags are returned. A stored value of -1 takes that same path. If the
     * record still can't be loaded, or an exception occurs, the result is 100.
     */
    public long getLimit(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return 100;
        }
        try {
            if (items.get(str) == null) {
                loadItem(str);
            }
            if (items.get(str) != null) {
                int i = getInt(str, str2, Base64DecryptUtils.decrypt(new byte[]{}, 128), -1);
                // No per-entry value: fall back to the record's own limit
                if (i == -1) {
                    EventRecord eventRecord = items.get(str);
                    if (eventRecord != null) {
                        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 87),
                                Base64DecryptUtils.decrypt(new byte[]{}, 177) + eventRecord.flags);
                        return eventRecord.flags;
                    }
                }
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 59),
                        HexDecryptUtils.decrypt(new byte[]{}, 109) + i);
                return i;
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 137),
                    HexDecryptUtils.decrypt(new byte[]{}, 54) + e.toString());
        }
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 86),
                Base64DecryptUtils.decrypt(new byte[]{}, 225));
        return DEFAULT_PERCENT;
    }

    /**
     * Returns null only for an empty key or a key that has never loaded. If a reload fails or
     * returns null, loadItem leaves the cache untouched, so the previous, stale record is
     * returned. The reload flag then stays set, and every later call retries the load.
     */
    public EventRecord getItem(String key) {

        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 111),
                HexDecryptUtils.decrypt(new byte[]{}, 193) + key);

        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger.debug(
                Base64DecryptUtils.decrypt(new byte[]{}, 241),
                HexDecryptUtils.decrypt(new byte[]{}, 115)
                        + reloadFlags + HexDecryptUtils.decrypt(new byte[]{}, 114) + items.get(key));
        try {
            if (items.get(key) == null || (reloadFlags.containsKey(key) && reloadFlags.get(key))) {
                loadItem(key);
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                    Base64DecryptUtils.decrypt(new byte[]{}, 170) + e.getMessage());
        }
        return items.get(key);
    }

    /**
     * The has check makes an absent field return false. optBoolean also returns false for values
     * that aren't booleans and don't convert to one.
     */
    public boolean getFlag(String key, String key2) {

        try {
            EventRecord item = getItem(key);
            if (null == item || item.payload == null || !item.payload.has(key2)) {
                return false;
            }

            return item.payload.optBoolean(key2);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 145),
                    HexDecryptUtils.decrypt(new byte[]{}, 204) + e.toString());

        }
        return false;
    }


    /**
     * Public entry point for the range check in clampPercent.
     */
    public static int readPercent(JSONObject jSONObject) {
        return clampPercent(jSONObject);
    }

    /**
     * Out-of-range values are replaced, not clamped: 150 and -5 both become 100, while 40 stays
     * 40. A missing field gives 100. A null object throws inside the try and also returns 100.
     */
    private static int clampPercent(JSONObject jSONObject) {
        int i = DEFAULT_PERCENT;
        try {
            i = jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 5), DEFAULT_PERCENT);
            if (i < 0 || i > DEFAULT_PERCENT) {
                i = DEFAULT_PERCENT;
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                    Base64DecryptUtils.decrypt(new byte[]{}, 86)
                    + e.getMessage());
        }
        return i;
    }


    public void loadItem(final String str) {
        // Blocks the caller for at most five seconds. On timeout or failure the error is logged
        // and the result is ignored, even if the task later finishes. A null result changes
        // neither the cache nor the reload flag.
        FutureTask futureTask = new FutureTask(new QueryTask(this, str));
        BackgroundWorker.post(futureTask);
        try {
            EventRecord eventRecord = (EventRecord) futureTask.get(5, TimeUnit.SECONDS);
            if (null != eventRecord) {
                items.put(str, eventRecord);
                reloadFlags.put(str, false);

                if (Logger.debugEnabled) {
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                            HexDecryptUtils.decrypt(new byte[]{}, 169)
                                    + str
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 22) + eventRecord.toString());
                }
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 155),
                    Base64DecryptUtils.decrypt(new byte[]{}, 198) + e.toString());
        }
    }

    /**
     * Static bridges that let task classes reach this instance's private helper and writer.
     */
    public static DatabaseHelper getDbHelper(ConfigManager2 configManager2) {
        return configManager2.dbHelper;
    }

    public static void saveItems(ConfigManager2 configManager2, ArrayList list) {
        configManager2.writeItems(list);
    }


    // Inserts or updates each record in one transaction and marks its key for reload
    private void writeItems(ArrayList<EventRecord> arrayList) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = dbHelper.getWritableDatabase();
            writableDatabase.beginTransaction();
            // Selection matches rows by record name. The count and the update below both bind
            // eventRecord.name to it.
            String selection = HexDecryptUtils.decrypt(new byte[]{}, 83);
            ContentValues contentValues;
            for (Iterator<EventRecord> it = arrayList.iterator(); it.hasNext(); ) {
                EventRecord eventRecord = it.next();
                contentValues = new ContentValues();
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 35),
                        eventRecord.name);
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 200), eventRecord.timestamp);
                // Payload and category are put only when non-null. An update then leaves those
                // existing columns as they were, instead of clearing them.
                if (eventRecord.payload != null) {
                    contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 54),
                            eventRecord.payload.toString());
                }
                if (eventRecord.category != null) {
                    contentValues.put(
                            Base64DecryptUtils.decrypt(new byte[]{}, 79),
                            eventRecord.category);
                }
                // Upsert by name: if any row already has this name, every such row is updated;
                // otherwise one row is inserted.
                if (DatabaseUtils.queryNumEntries(writableDatabase,
                        Base64DecryptUtils.decrypt(new byte[]{}, 109), selection,
                        new String[]{eventRecord.name}) > 0) {
                    int update = writableDatabase.update(
                            Base64DecryptUtils.decrypt(new byte[]{}, 13),
                            contentValues, selection, new String[]{eventRecord.name});
                    Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 94),
                            HexDecryptUtils.decrypt(new byte[]{}, 12) + update);
                } else {
                    long insert = writableDatabase.insert(
                            HexDecryptUtils.decrypt(new byte[]{}, 170),
                            null, contentValues);
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                            HexDecryptUtils.decrypt(new byte[]{}, 14) + insert);
                }
                // The flag is set as each record is written, before the commit. If a later record
                // fails, earlier flags stay true, and the next read simply reloads the unchanged
                // rows.
                reloadFlags.put(eventRecord.name, true);
            }
            // Without this mark, endTransaction rolls back everything written in the loop.
            writableDatabase.setTransactionSuccessful();

            if (writableDatabase != null) {
                try {
                    writableDatabase.endTransaction();
                } catch (Exception e) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 45),
                            HexDecryptUtils.decrypt(new byte[]{}, 34) + e);
                }
            }
        } catch (Exception e2) {
            // An Exception skips setTransactionSuccessful, so endTransaction rolls back the whole
            // batch. The error is logged, not rethrown.
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 110),
                    HexDecryptUtils.decrypt(new byte[]{}, 140), e2);
            if (writableDatabase != null) {
                try {
                    writableDatabase.endTransaction();
                } catch (Exception e3) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 222),
                            Base64DecryptUtils.decrypt(new byte[]{}, 126) + e3);
                }
            }
        } catch (Throwable th) {
            // Any other Throwable also ends the transaction, which rolls it back, and is then
            // rethrown to the caller.
            if (writableDatabase != null) {
                try {
                    writableDatabase.endTransaction();
                } catch (Exception e4) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 64),
                            HexDecryptUtils.decrypt(new byte[]{}, 218) + e4);
                }
            }
            throw th;
        }
    }

    /**
     * Returns at once; cached values change only when a later read reloads a flagged key.
     */
    public void saveItemsAsync(final ArrayList<EventRecord> arrayList) {
        BackgroundWorker.post(new BulkInsertTask(this, arrayList));
    }

    /**
     * Waits with no timeout for the DeleteTask. The cached record is dropped even if the delete
     * failed, so the next read loads whatever the database still holds.
     */
    public void deleteItem(final String str) {
        FutureTask futureTask = new FutureTask(new DeleteTask(this, str), null);
        BackgroundWorker.post(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        items.remove(str);
    }

}
