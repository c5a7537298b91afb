package app.config;

import com.reyun.tracking.utils.AppSettings;

import java.nio.charset.StandardCharsets;

import app.async.TaskExecutor;
import app.network.http.HttpClientManager;

/**
 * Sends log messages, one request each, to the configured server off the calling thread.
 */
public class MessageUploader {
    // The log's address on the configured server
    private static final String LOG_PATH = "log/";
    private static final String LOG_NAME = "messages";

    private static MessageUploader instance;

    public static synchronized MessageUploader instance() {
        if (instance == null) {
            instance = new MessageUploader();
        }
        return instance;
    }

    public void enqueue(final String message) {
        if (message == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = AppSettings.serverAddress(LOG_PATH, LOG_NAME);
                HttpClientManager.getInstance().postBytesAsString(url, message.getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
