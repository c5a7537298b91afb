package app.config.observer;

import android.content.Context;
import android.text.TextUtils;

/**
 * Ids read from the system's id content provider (through ContentQuery), kept per type.
 * Type 0 is the id itself, 4 the provider's status (see ContentQuery).
 */
public class ConfigManager {
    private static ConfigManager instance;

    public ContentQuery query;
    public final String[] values = new String[5];

    private ConfigManager(Context context) {
        this.query = new ContentQuery(context.getApplicationContext());
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    // whether the provider answers with a status
    public boolean isAvailable() {
        fetchValue(4, null);
        return !TextUtils.isEmpty(values[4]);
    }

    public String getValue() {
        if (values[0] == null) {
            fetchValue(0, null);
        }
        return values[0];
    }

    public void fetchValue(int type, String key) {
        try {
            values[type] = query.queryValue(type, key);
        } catch (Exception e) {
            values[type] = null;
        }
    }
}
