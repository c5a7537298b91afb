package com.qq.e.comm.plugin.game.view;

import android.app.Activity;

import com.qq.e.comm.plugin.model.AdData;

// Stand-in for the Tencent GDT ad SDK: the factory of reward views.
public class GameViewFactory {

    public static GameView create(Activity activity, AdData adData, String name, String template) {
        return new GameView(activity);
    }
}
