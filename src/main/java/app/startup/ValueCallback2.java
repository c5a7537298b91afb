/*
 * Callback that receives a single string value through onValue.
 */
package app.startup;

public interface ValueCallback2 {
    void onValue(String value);
}
