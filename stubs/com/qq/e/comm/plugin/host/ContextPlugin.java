package com.qq.e.comm.plugin.host;

import android.app.Activity;
import android.content.Context;

// Stand-in for the Tencent GDT ad SDK: the plugin side of its host activity.
public class ContextPlugin {

    private final Activity activity;

    private ContextPlugin(Activity activity) {
        this.activity = activity;
    }

    /** The plugin of the context's activity, or null when the context is no activity. */
    public static ContextPlugin from(Context context) {
        return context instanceof Activity ? new ContextPlugin((Activity) context) : null;
    }

    public PluginController getController() {
        return activity.getActionBar() == null ? null : new PluginController(activity.getActionBar());
    }
}
