/*
 * Declares four lifecycle calls that take no arguments, plus setters for a name, a URL, a tag and
 * a PluginBase callback, none of which returns a value.
 */
package app.plugin.lifecycle;

import app.plugin.api.PluginBase;

public interface PluginProxy {
    void init();

    void onPause();

    void onFinish();

    void setName(final String name);

    void setCallback(final PluginBase callback);

    void setUrl(final String url);

    void setTag(final String tag);

    void cancel();
}
