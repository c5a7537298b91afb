/*
 * Stand-in for the MiMo ad SDK's interstitial screen for its newer templates (an ad SDK that cannot be had here):
 * the same placeholder screen; it keeps the video cover it is given.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap cover;

    public void a(Bitmap cover) {
        this.cover = cover;
    }
}
