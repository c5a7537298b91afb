/*
 * One abstract onStart that takes no arguments, so it can serve as a functional interface target.
 */
package app.plugin.lifecycle;

public interface Starter {
    void onStart();
}
