/*
 * Hands the context to the shared EventReporter's initDatabase and does nothing else.
 */
package app.data.database;

import android.content.Context;

import app.database.EventReporter;

/**
 * Opens the app's event database.
 */
public class DatabaseInitializer {

    public static void initialize(Context context) {
        EventReporter.getInstance().initDatabase(context);
    }
}
