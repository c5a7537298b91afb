package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad-mediation template ("msg") ad loader: loads placeholder ads rendered into the
 * template container of the request.
 */
public class MMAdTemplate {
    private final Activity activity;
    private final String placementId;

    public MMAdTemplate(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        if (!PlaceholderAd.hasSlot(placementId)) {
            listener.onTemplateAdLoadError(PlaceholderAd.noSlot());
            return;
        }
        if (config.getContainer() == null) {
            listener.onTemplateAdLoadError(PlaceholderAd.noContainer());
            return;
        }
        List<MMTemplateAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, config.adCount); i++) {
            ads.add(new MMTemplateAd(activity, config.getContainer()));
        }
        listener.onTemplateAdLoaded(ads);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> list);
    }
}
