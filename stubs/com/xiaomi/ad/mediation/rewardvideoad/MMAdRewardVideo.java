package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

/**
 * Stand-in for the Xiaomi ad-mediation reward video loader: loads one placeholder video.
 */
public class MMAdRewardVideo {
    private final String placementId;

    public MMAdRewardVideo(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (!PlaceholderAd.hasSlot(placementId)) {
            listener.onRewardVideoAdLoadError(PlaceholderAd.noSlot());
            return;
        }
        // The callback arrives synchronously inside load here, whereas the real loader fetches the
        // ad over the network and answers later.
        listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
