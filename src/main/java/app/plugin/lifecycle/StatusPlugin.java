/*
 * Declares init and a completion callback, plus three handlers that take a String, an int code
 * with a message, or a percent.
 */
package app.plugin.lifecycle;

public interface StatusPlugin {
    void init();

    void onLoad(String event);
    void onError(int event, String msg);
    void onProgress(int percent);

    void onComplete();
}
