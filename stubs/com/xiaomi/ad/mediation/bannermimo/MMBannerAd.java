package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

/**
 * Stand-in for a loaded Xiaomi ad-mediation banner: shows a placeholder in the banner container.
 */
public class MMBannerAd {
    private final Context context;
    private final ViewGroup container;
    private final int height;

    MMBannerAd(Context context, ViewGroup container, int height) {
        this.context = context;
        this.container = container;
        this.height = height;
    }

    public void show(final AdBannerActionListener listener) {
        if (container == null) {
            listener.onAdRenderFail(MMAdError.LOAD_NO_CONTAINER, "no container");
            return;
        }
        container.addView(PlaceholderAd.create(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdShow();

        void onAdRenderFail(int errorCode, String errorMsg);

        void onAdDismissed();
    }
}
