package app.network.http;

import java.util.Map;

public class HttpClientManager {
    private static HttpClientManager instance;

    private final HttpClient client = new HttpClient();

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public HttpResponse getSync(String url) {
        return client.get(url);
    }

    // Posts the bytes as the request body; the answer is read back as text
    public HttpResponse postBytesAsString(String url, byte[] data) {
        return client.request("POST", url, null, data);
    }

    // Sends the GET (with the given request headers, if any) on a thread named by tag
    // and hands the response to the callback on that thread.
    public void getAsync(final String url, final Map<String, String> headers, final ResponseCallback callback, String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(client.request("GET", url, headers, null));
            }
        }, tag).start();
    }
}
