/*
 * Combines the no-op defaults of LifecycleCallbacks with one required setter for a StartCallback.
 */
package app.plugin.lifecycle;

import app.plugin.api.StartCallback;

public interface ActivityHandler extends LifecycleCallbacks {
    void setCallback(StartCallback callback);
}
