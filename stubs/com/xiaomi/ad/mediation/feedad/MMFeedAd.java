package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a loaded Xiaomi ad-mediation feed ad: placeholder texts, no images, and a solid view as its
 * "video"; the app renders it and registers the views that count as clicks.
 */
public class MMFeedAd {
    public static final String TITLE = "Placeholder ad";
    public static final String DESCRIPTION = "Placeholder ad description";
    public static final String CTA = "Open";
    public static final String BRAND = "Placeholder";

    private View videoView;

    public Bitmap getAdLogo() {
        return null;
    }

    public String getCTAText() {
        return CTA;
    }

    public String getBrand() {
        return BRAND;
    }

    public String getTitle() {
        return TITLE;
    }

    public String getDescription() {
        return DESCRIPTION;
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    public View getVideoView(Context context) {
        if (videoView == null) {
            videoView = PlaceholderAd.solidView(context);
        }
        return videoView;
    }

    public void registerView(Activity activity, ViewGroup container, View customView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams params,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        if (container == null) {
            listener.onAdError(this, PlaceholderAd.noContainer());
            return;
        }
        final MMFeedAd ad = this;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(ad);
            }
        };
        List<View> all = new ArrayList<>();
        if (clickViews != null) {
            all.addAll(clickViews);
        }
        if (creativeViews != null) {
            all.addAll(creativeViews);
        }
        for (View view : all) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        listener.onAdShown(this);
        if (videoListener != null && videoView != null) {
            videoListener.onVideoLoaded(0);
            videoListener.onVideoStart();
        }
    }

    public void destroy() {
        PlaceholderAd.remove(videoView);
        videoView = null;
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdClicked(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onProgressUpdate(long current, long duration);

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);
    }
}
