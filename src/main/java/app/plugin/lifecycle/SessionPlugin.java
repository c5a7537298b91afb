/*
 * Declares five calls that take no arguments, plus setters for a Session and a String tag, none of
 * which returns a value.
 */
package app.plugin.lifecycle;

import app.plugin.api.Session;

public interface SessionPlugin {
    void init();

    void onStart();

    void onPause();

    void onFinish();

    void setSession(final Session info);

    void setTag(final String tag);

    void cancel();
}
