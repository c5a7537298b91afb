/*
 * Stand-in for the MiMo ad SDK's interstitial skip countdown (an ad SDK that cannot be had here).
 */
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;

public class InterstitialSkipCountDownView extends android.widget.TextView {
    public InterstitialSkipCountDownView(Context context) {
        super(context);
    }

    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
