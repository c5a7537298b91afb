/*
 * Stand-in for the MiMo ad SDK's "installed, open it" popup view, style B (an ad SDK that cannot be had here): a
 * plain row with the app's title and Open / Cancel buttons; it keeps the icon url (no image loader here).
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewB extends LinearLayout {
    public final TextView titleView;
    public final Button openButton;
    public final Button cancelButton;
    public String imageUrl;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        openButton = new Button(context);
        openButton.setText("Open");
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        addView(titleView);
        addView(openButton);
        addView(cancelButton);
    }

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
