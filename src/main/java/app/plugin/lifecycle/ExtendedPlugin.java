/*
 * Extends LifecycleCallbacks without adding members, inheriting only its empty default hooks.
 */
package app.plugin.lifecycle;

public interface ExtendedPlugin extends LifecycleCallbacks {
}
