/*
 * Adds to LifecycleCallbacks one method taking a Context, an event String and a HashMap of
 * strings.
 */
package app.plugin.lifecycle;

import android.content.Context;

import java.util.HashMap;

public interface MapReporter extends LifecycleCallbacks {
    void reportMap(Context context, String event, HashMap<String, String> map);
}
