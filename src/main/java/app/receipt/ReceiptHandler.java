package app.receipt;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the ads whose app was already opened, so one ad opens its app once.
 */
public class ReceiptHandler {

    public final SharedPreferences prefs;

    public ReceiptHandler(Context context) {
        prefs = context.getSharedPreferences(ReceiptHandler.class.getName(), Context.MODE_PRIVATE);
    }

    // Answers whether this receipt was seen before, and records it.
    public synchronized boolean isDuplicate(String receipt, String packageName, String deeplink) {
        String key = receipt + '|' + packageName + '|' + deeplink;
        if (prefs.contains(key)) {
            return true;
        }
        prefs.edit().putLong(key, System.currentTimeMillis()).apply();
        return false;
    }
}
