/*
 * Single method with no arguments, so a lambda or method reference can implement it.
 */
package app.plugin.lifecycle;

public interface Notifier {
    void notifyChanged();
}
