/*
 * Declares a boolean readiness query and a method that receives a Context.
 */
package app.plugin.lifecycle;

import android.content.Context;

public interface ReadyPlugin {
    boolean isReady();

    void attach(Context context);
}
