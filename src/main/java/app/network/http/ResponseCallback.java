/*
 * Receives the result of a background GET, on the worker thread.
 */
package app.network.http;

public interface ResponseCallback {
    void onResult(HttpResponse response);
}
