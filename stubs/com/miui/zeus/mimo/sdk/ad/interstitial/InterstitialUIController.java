/*
 * Stand-in for the MiMo ad SDK's interstitial screen (an ad SDK that cannot be had here): it lays the plain
 * placeholder ad (a solid view) over the activity's content and reports the show; a tap on it is a click, then it
 * closes. Without an activity or an ad it fails through the render-fail callback.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class InterstitialUIController {
    public View shown;

    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || adInfo == null) {
            if (listener != null) {
                listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
            }
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View view = new View(activity);
        shown = view;
        view.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(view);
                if (listener != null) {
                    listener.onAdClick();
                    listener.onAdClosed();
                }
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    // Takes the placeholder down if it still shows.
    public void e() {
        if (shown != null && shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }
}
