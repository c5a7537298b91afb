/*
 * Declares an int level with a setter and a getter, a setter for an EventListener, and a method
 * receiving a Context.
 */
package app.plugin.lifecycle;

import android.content.Context;

import app.plugin.api.event.EventListener;

public interface ContextPlugin {
    void setLevel(int level);
    int getLevel();

    void setListener(EventListener listener);

    void attach(Context context);
}
