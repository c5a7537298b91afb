package app.config.sync;

import java.util.HashMap;

/**
 * The server's answer to a task result upload: status code, request address, request id and the data sent.
 */
public interface ResultCallback {
    void onResult(int code, String url, String requestId, HashMap<String, Object> attributes);
}
