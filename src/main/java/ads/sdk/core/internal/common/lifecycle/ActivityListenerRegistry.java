/*
 * Keeps one shared, copy-on-write list of the listeners of views shown over an activity, so the
 * list can be walked while others register or unregister.
 */
package ads.sdk.core.internal.common.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of the views shown over an activity.
 */
public class ActivityListenerRegistry {

    public static final ActivityListenerRegistry INSTANCE = new ActivityListenerRegistry();

    public final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityListenerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Null listeners and ones already present by equals are skipped, so each listener appears at
     * most once.
     */
    public void register(ActivityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ActivityListener listener) {
        listeners.remove(listener);
    }
}
