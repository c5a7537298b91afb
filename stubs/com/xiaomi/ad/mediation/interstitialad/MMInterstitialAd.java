package com.xiaomi.ad.mediation.interstitialad;

/**
 * Stand-in for a loaded Xiaomi ad-mediation (half-screen) interstitial; the app only destroys it.
 */
public class MMInterstitialAd {
    public void onDestroy() {
    }
}
