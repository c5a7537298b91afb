/*
 * Declares nine abstract methods: lifecycle calls, an int state getter, setters for a PluginHost
 * and a tag, two request calls and a URL opener.
 */
package app.plugin.lifecycle;

import app.plugin.api.PluginHost;

public interface StateController {
    void init();

    int getState();

    void start();

    void stop();

    void setHost(PluginHost host);

    void setTag(final String tag);
    void requestSurveyVersion();
    void requestWinConfig();
    void open(String url);
}
