package app.config.sync;

/**
 * Told when the reporting task group is done.
 */
public interface CompleteCallback {
    void onComplete();
}
