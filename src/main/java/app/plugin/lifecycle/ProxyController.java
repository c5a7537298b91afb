/*
 * Declares four calls that take no arguments and a String message handler, plus setters for a
 * name, a URL and a PluginResult callback.
 */
package app.plugin.lifecycle;

import app.plugin.api.PluginResult;

public interface ProxyController {
    void init();

    void onMessage(String msg);

    void onPause();

    void onFinish();

    void setName(final String name);
    void setUrl(final String url);
    void setCallback(final PluginResult callback);

    void cancel();
}
