/*
 * Declares a setter for an enabled flag alongside a toggle that takes no arguments.
 */
package app.plugin.lifecycle;

public interface EnablePlugin {
    void setEnabled(boolean enabled);
    void toggle();
}
