package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad-mediation feed (self-rendered native) ad loader: loads adCount placeholder ads.
 */
public class MMAdFeed {
    private final String placementId;

    public MMAdFeed(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        if (!PlaceholderAd.hasSlot(placementId)) {
            listener.onFeedAdLoadError(PlaceholderAd.noSlot());
            return;
        }
        List<MMFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, config.adCount); i++) {
            ads.add(new MMFeedAd());
        }
        listener.onFeedAdLoaded(ads);
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }
}
