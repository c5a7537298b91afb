package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

/**
 * Stand-in for a loaded Xiaomi ad-mediation template ad: renders a placeholder into its template container.
 */
public class MMTemplateAd {
    private final Context context;
    private final ViewGroup container;
    private View adView;

    MMTemplateAd(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        listener.onAdLoaded();
        if (container == null) {
            listener.onAdRenderFailed();
            return;
        }
        adView = PlaceholderAd.create(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
    }

    public void destroy() {
        PlaceholderAd.remove(adView);
        adView = null;
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdLoaded();

        void onAdDismissed();

        void onAdRenderFailed();

        void onError(MMAdError error);
    }
}
