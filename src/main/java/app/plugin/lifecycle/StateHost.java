/*
 * Extends LifecycleCallbacks with no additional members, keeping all its no-op defaults.
 */
package app.plugin.lifecycle;

public interface StateHost extends LifecycleCallbacks {
}
