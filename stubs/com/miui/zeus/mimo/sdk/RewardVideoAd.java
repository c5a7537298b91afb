/*
 * Stand-in for the MiMo ad SDK's reward video ad facade (an ad SDK that cannot be had here): only the listener types the app's
 * own loaders use, with the calls they make.
 */
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    // Handed to the SDK's reward screen, which calls it; the placeholder screen here calls nothing on it.
    public interface RewardVideoInteractionListener {
    }
}
