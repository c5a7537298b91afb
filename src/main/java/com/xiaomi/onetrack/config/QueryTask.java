/*
 * Looks up one stored event by key as a Callable, so it can be submitted to an executor whose
 * Future yields the record or null. Only the first matching row is read; the payload column is
 * parsed as JSON and passed to ConfigManager2.readPercent to derive the flags.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class QueryTask implements Callable {
    public final ConfigManager2 manager;
    public final String eventKey;

    public QueryTask(ConfigManager2 configManager2, String eventKey) {
        this.manager = configManager2;
        this.eventKey = eventKey;
    }

    public EventRecord queryRecord() throws Exception {
        Cursor cursor = null;
        EventRecord record;
        try {
            String where = Base64DecryptUtils.decrypt(new byte[]{}, 72);
            // The key is bound as a selection argument, and passing null for the column list
            // returns every column.
            cursor = ConfigManager2.getDbHelper(this.manager).getWritableDatabase().query(HexDecryptUtils.decrypt(new byte[]{}, 16), null, where, new String[]{this.eventKey}, null, null, null);
            int nameIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 38));
            int payloadIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 233));
            int categoryIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 1));
            int timestampIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 76));
            // Only the first row is used; any further matches are ignored, and an empty result
            // gives null.
            if (cursor.moveToNext()) {
                record = new EventRecord();
                record.name = cursor.getString(nameIndex);
                String payloadStr = cursor.getString(payloadIndex);
                // An empty or null payload leaves the payload null, and that null is still passed
                // to readPercent.
                if (!TextUtils.isEmpty(payloadStr)) {
                    record.payload = new JSONObject(payloadStr);
                }
                record.flags = ConfigManager2.readPercent(record.payload);
                record.category = cursor.getString(categoryIndex);
                record.timestamp = cursor.getLong(timestampIndex);
            } else {
                record = null;
            }
        } catch (Exception e) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 110), e.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 102));
                }
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e4) {
                    Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 26));
                }
            }
            throw th;
        }
        // On both success paths the cursor is closed before returning, so no path leaves it open.
        if (record != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 222));
                }
            }
            return record;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 96));
            }
        }
        return null;
    }

    @Override
    public Object call() throws Exception {
        return queryRecord();
    }
}
