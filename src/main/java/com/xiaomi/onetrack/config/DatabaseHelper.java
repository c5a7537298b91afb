/*
 * Opens the local SQLite database at schema version 1, using the default cursor factory. On first
 * creation it runs one schema statement and logs that it did so.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_EVENTS = null;
    public static final String COLUMN_FLAGS = null;
    public static final String COLUMN_NAME = null;
    public static final String COLUMN_TIMESTAMP = null;
    public static final String COLUMN_CATEGORY = null;
    public static final String COLUMN_PAYLOAD = null;
    public static final String COLUMN_EXTRA = null;
    public static final String COLUMN_KEY = null;
    private static final String DATABASE_PATH = null;
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        // The name comes from the decoded string, and version 1 matches DATABASE_VERSION.
        super(context, Base64DecryptUtils.decrypt(new byte[]{}, 59), null, 1);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so changes to
     * the creation statement do not reach installs that already have the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 214));
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 134));
    }

    /**
     * Empty, so any version increase opens the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
