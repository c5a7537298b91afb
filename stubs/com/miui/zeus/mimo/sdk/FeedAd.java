/*
 * Stand-in for the MiMo ad SDK's feed ad facade (an ad SDK that cannot be had here): only the listener types the app's
 * own loaders use, with the calls they make.
 */
package com.miui.zeus.mimo.sdk;

public class FeedAd {

    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMessage);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
