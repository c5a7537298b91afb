/*
 * Wraps one private SharedPreferences file named in the constructor and opened through AppContext,
 * so AppContext.init must run first. Getters return the given default when a key is missing, and
 * each write changes one key, or clears all, and commits with apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    public SharedPreferences preferences;

    public Prefs(String name) {
        preferences = AppContext.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defVal) {
        return preferences.getInt(key, defVal);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
