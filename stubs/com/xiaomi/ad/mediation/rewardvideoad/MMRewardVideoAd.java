package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

/**
 * Stand-in for a loaded Xiaomi ad-mediation reward video: a full-screen placeholder whose "video" has no length,
 * so it is complete and rewarded as soon as it is shown; its close box closes it.
 */
public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;
    private View adView;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            if (listener != null) {
                listener.onAdError(this, new MMAdError(MMAdError.LOAD_NO_CONTAINER, "no activity"));
            }
            return;
        }
        final MMRewardVideoAd ad = this;
        adView = PlaceholderAd.create(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed(ad);
                }
            }
        });
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onAdVideoSkipped is never called by this stub, while the real SDK reports a skipped
        // video through it.
        if (listener != null) {
            listener.onAdShown(this);
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
        }
    }

    public void destroy() {
        PlaceholderAd.remove(adView);
        adView = null;
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClosed(MMRewardVideoAd ad);
    }
}
