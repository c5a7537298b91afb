/*
 * Shows a centred, full-width dialog-style screen that closes only when the view with id rwa is
 * tapped; back presses are ignored.
 */
package com.zalrovia;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.jh.game.mig.R;

import ui.base.activity.BaseActivity;

import app.config.xml.SplashConfig;

public class CloseDialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rwa) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Orientation and fullscreen are applied before super.onCreate and setContentView, so the
        // window is configured before its content is created.
        setRequestedOrientation(SplashConfig.getInstance().getPageIndex());
        SplashConfig.getInstance().applyFullscreen(this);
        super.onCreate(bundle);
        setContentView(R.layout.uur);
        findViewById(R.id.rwa).setOnClickListener(this);
        // Width -1 is match-parent and height -2 is wrap-content, and gravity 17 centres the
        // window both ways.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false without calling super means touches outside the window never reach the
        // activity's default close-on-outside-touch handling.
        return false;
    }
}
