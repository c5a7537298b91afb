package com.qq.e.comm.plugin.host;

import android.app.ActionBar;

// Stand-in for the Tencent GDT ad SDK: the bar of its host activity (the ActionBar).
public class PluginController {

    private final ActionBar bar;

    public PluginController(ActionBar bar) {
        this.bar = bar;
    }

    public void setAnimated(boolean animated) {
        bar.setShowHideAnimationEnabled(animated);
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }

    public boolean isShowing() {
        return bar.isShowing();
    }
}
