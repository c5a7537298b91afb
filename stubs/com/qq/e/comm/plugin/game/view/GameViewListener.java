package com.qq.e.comm.plugin.game.view;

import com.qq.e.comm.plugin.click.ClickInfo;

// Stand-in for the Tencent GDT ad SDK: the listener of the reward (end card) view.
public interface GameViewListener {

    void onCloseClick();

    void onClick(ClickInfo ad, boolean clickable);

    void onReady();

    void onStarted();

    void onLoadError();
}
