/*
 * One abstract method receiving a String, which makes it usable as a lambda target.
 */
package app.plugin.lifecycle;

public interface MessageListener {
    void onNotify(String event);
}
