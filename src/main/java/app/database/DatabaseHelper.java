/*
 * Holds the schema of the event database. SQLiteOpenHelper calls onCreate once, when the file is
 * first made, and that call creates the events table; the name and version come from the caller.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app event database: one table of events (id, event name, event json).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String CREATE_EVENTS =
            "CREATE TABLE IF NOT EXISTS events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENTS);
    }

    /**
     * This method is empty, so a higher version leaves the table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
