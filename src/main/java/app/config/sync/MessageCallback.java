package app.config.sync;

/**
 * Told the id of a tracking task group once its tasks are done.
 */
public interface MessageCallback {
    void onMessage(String id);
}
