/*
 * Stand-in for the MiMo ad SDK's interstitial ad facade (an ad SDK that cannot be had here): only the listener types the app's
 * own loaders use, with the calls they make.
 */
package com.miui.zeus.mimo.sdk;

public class InterstitialAd {

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMessage);
    }
}
