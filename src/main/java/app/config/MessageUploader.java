package app.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import java.nio.charset.StandardCharsets;

import app.async.TaskExecutor;
import app.network.http.HttpClientManager;

/**
 * Sends log messages, one request each, to the configured server off the calling thread.
 */
public class MessageUploader {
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
                String url = az.ODqzU(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 0));
                HttpClientManager.getInstance().postBytesAsString(url, message.getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
