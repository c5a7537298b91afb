package app.config.sync;

import app.core.analytics.task.config.SyncSettings;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tracking task groups the task engine checks events against; the engine runs only once they are loaded.
 */
public class ConfigManager {
    private static ConfigManager instance;

    public volatile boolean loaded = false;
    public final CopyOnWriteArrayList<SyncSettings> items = new CopyOnWriteArrayList<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }
}
