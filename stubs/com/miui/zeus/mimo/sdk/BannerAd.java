/*
 * Stand-in for the MiMo ad SDK's banner ad facade (an ad SDK that cannot be had here): only the listener types the app's
 * own loaders use, with the calls they make.
 */
package com.miui.zeus.mimo.sdk;

public class BannerAd {

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface BannerInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMessage);
    }
}
