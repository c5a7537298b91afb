/*
 * Stand-in for the MiMo ad SDK's native ad facade (an ad SDK that cannot be had here): only the listener types the app's
 * own loaders use, with the calls they make.
 */
package com.miui.zeus.mimo.sdk;

public class NativeAd {

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData adData);

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }
}
