package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad-mediation banner loader: loads one placeholder banner.
 */
public class MMAdBanner {
    private final Activity activity;
    private final String placementId;

    public MMAdBanner(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        if (!PlaceholderAd.hasSlot(placementId)) {
            listener.onBannerAdLoadError(PlaceholderAd.noSlot());
            return;
        }
        if (config.getContainer() == null) {
            listener.onBannerAdLoadError(PlaceholderAd.noContainer());
            return;
        }
        List<MMBannerAd> ads = new ArrayList<>();
        ads.add(new MMBannerAd(activity, config.getContainer(), config.viewHeight));
        listener.onBannerAdLoaded(ads);
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> list);
    }
}
