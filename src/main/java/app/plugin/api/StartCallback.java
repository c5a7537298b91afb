/*
 * Single-method callback whose onStart takes no arguments and returns nothing.
 */
package app.plugin.api;

public interface StartCallback {

    void onStart();
}
