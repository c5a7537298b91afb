package com.qq.e.comm.plugin.game.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

// Stand-in for the Tencent GDT ad SDK: the reward (end card) view: a plain solid view.
public class GameView {

    private final FrameLayout view;
    private GameViewListener listener;

    public GameView(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.DKGRAY);
    }

    public View getView() {
        return view;
    }

    public void setListener(GameViewListener listener) {
        this.listener = listener;
    }

    public void attachTo(FrameLayout container) {
        container.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onReady();
        }
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void startGame() {
        show();
        if (listener != null) {
            listener.onStarted();
        }
    }

    public void onDestroy() {
        if (view.getParent() instanceof FrameLayout) {
            ((FrameLayout) view.getParent()).removeView(view);
        }
    }
}
