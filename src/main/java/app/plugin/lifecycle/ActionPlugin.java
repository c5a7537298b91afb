/*
 * Declares four abstract methods taking a PluginInfo keyed by an int code, a Context with String
 * params, a success flag with a message, and a PluginBase.
 */
package app.plugin.lifecycle;

import android.content.Context;

import app.plugin.api.PluginBase;
import app.plugin.api.PluginInfo;

public interface ActionPlugin {
    void registerCallback(int eventCode, PluginInfo callback);
    void start(Context context, String params);
    void onResult(boolean success, String message);
    void setCallback(PluginBase callback);
}
