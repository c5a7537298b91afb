package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

/**
 * Stand-in for the Xiaomi ad-mediation splash ad: shows a placeholder in the container the app hands it.
 */
public class MMAdSplash {
    private final Activity activity;
    private final String placementId;

    public MMAdSplash(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (!PlaceholderAd.hasSlot(placementId)) {
            listener.onError(PlaceholderAd.noSlot());
            return;
        }
        ViewGroup container = config.getContainer();
        if (container == null) {
            listener.onError(PlaceholderAd.noContainer());
            return;
        }
        container.addView(PlaceholderAd.create(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdSkip();
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onAdDismissed is never called in this stub; its close box reports only onAdSkip.
        listener.onAdShow();
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdSkip();

        void onAdDismissed();

        void onAdClicked();

        void onError(MMAdError error);
    }
}
