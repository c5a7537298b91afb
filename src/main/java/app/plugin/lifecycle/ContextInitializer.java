/*
 * One abstract method receiving a Context, so a lambda can implement it.
 */
package app.plugin.lifecycle;

import android.content.Context;

public interface ContextInitializer {
    void attach(Context context);
}
