/*
 * Declares a method that sends a String message and one that receives a Context, and neither
 * returns a value.
 */
package app.plugin.lifecycle;

import android.content.Context;

public interface MessagePlugin {
    void sendMessage(String msg);

    void attachContext(Context context);
}
