/*
 * Adds nothing to LifecycleCallbacks, so implementers need override none of its defaults.
 */
package app.plugin.lifecycle;

public interface BasePlugin extends LifecycleCallbacks {
}
