/*
 * Declares eight abstract methods: init, an int status getter, a PluginHost setter, String message
 * and URL handlers, and three calls that take no arguments.
 */
package app.plugin.lifecycle;

import app.plugin.api.PluginHost;

public interface LoaderPlugin {
    void init();

    int getStatus();
    void setHost(PluginHost host);

    void onMessage(String msg);

    void onResume();

    void onStop();
    void requestVersion();
    void open(String url);
}
