/*
 * Declares two methods taking a Context, one of which is also given a String config.
 */
package app.plugin.lifecycle;

import android.content.Context;

public interface ContextHandler {
    void load(Context context, String config);

    void attach(Context context);
}
