package app.launch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download status events one after another, in the order they came.
 */
public class DownloadExecutor {
    public static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
}
