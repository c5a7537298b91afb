/*
 * Inherits the empty default hooks of LifecycleCallbacks and declares nothing of its own.
 */
package app.plugin.lifecycle;

public interface PluginManager extends LifecycleCallbacks {
}
