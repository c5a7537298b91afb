/*
 * Runs the on-screen controls of an interstitial video ad. bindViews inflates a layout chosen by
 * the ad's template type and finds the countdown, mute, close, text and icon views. It wires their
 * clicks and registers this object as the video view's ad listener. Playback callbacks then update
 * the countdown and skip state and pass pause, resume, start and end on to the listener from
 * setVideoAdListener. bindAdInfo and the progress callbacks write to the found views without null
 * checks, so bindViews must run first.
 */
package app.ad.interstitial.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.media.video.player.view.BaseVideoView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.report.monitor.AdContainer;
import app.util.ResourceIds;
import app.util.ScreenSizes;
import app.util.ViewUtils;
import app.util2.BitmapUtils;
import app.util.CacheHandler;

public class InterstitialVideoAdHolder implements BaseVideoView.OnVideoAdListener {
    public Context context;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;

    public View adView;
    public ViewGroup adContainer;
    public TextView countdownView;
    public ImageView muteButton;

    public TextView brandView;
    public TextView summaryView;
    public TextView adMarkView;
    public TextView buttonView;
    public ImageView iconView;
    public ImageView closeButton;

    /**
     * Receives every forwarded playback event and click; may stay null, and each use checks for
     * that.
     */
    public InterstitialVideoView.d_2 videoAdListener;
    /**
     * Used only to report the SKIP event when a countdown click skips the ad.
     */
    public AdContainer<BaseAdInfo> clickTracker;

    /**
     * Last position from onProgress, reset to 0 by onVideoStart; with durationMs it feeds
     * isSkipAvailable.
     */
    public long currentPositionMs;
    public long durationMs;

    public InterstitialVideoAdHolder(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        this.clickTracker = new AdContainer<>(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 10));
    }

    /**
     * Closes the ad right away when the skip mode allows it; otherwise finishes it as a played video.
     */
    public final void tryCloseAd() {
        // The immediate close happens only when getSkipMode returns 0 and the ad is not a cd
        // template. Any other case goes through handleVideoEnd, which reports the end and may
        // auto-skip.
        boolean canClose = BaseAdInfo.getSkipMode(this.adInfo, 5) == 0 &&
                !CacheHandler.isCdTemplateName(this.adInfo);
        if (canClose) {
            // The view is hidden after k() and before the listener's a() is told, matching what
            // the close button does.
            if (this.videoView != null) {
                this.videoView.k();
                this.videoView.setVisibility(View.GONE);
            }
            if (this.videoAdListener != null) {
                this.videoAdListener.a();
            }
            return;
        }
        handleVideoEnd();
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onProgress(int position, int duration) {
        // Cd template ads keep no progress here: the fields and countdown stay unchanged, and
        // isSkipAvailable returns false for them anyway.
        if (CacheHandler.isCdTemplateName(this.adInfo)) {
            return;
        }
        currentPositionMs = position;
        durationMs = duration;
        // Negative remainders clamp to 0. Example: duration 15000 and position 12400 give 2600 ms,
        // which is 2.6 s and rounds to "3"; a position past the duration shows "0".
        int remainingMs = Math.max(duration - position, 0);
        String countdownText = String.valueOf(Math.round((double) Math.round(remainingMs / 1000.0)));
        // A suffix string is appended only while skipping is allowed, so the same view shows both
        // the countdown and the skip state.
        boolean skipAvailable = isSkipAvailable();
        if (skipAvailable) {
            countdownText += HexDecryptUtils.decrypt(new byte[]{}, 144);
        }
        countdownView.setText(countdownText);
    }

    @Override
    public void onVideoCompleted() {
        // Unlike onVideoEnd, completion skips the skip-mode check and always runs the end
        // handling.
        handleVideoEnd();
    }

    @Override
    public void onVideoEnd() {
        tryCloseAd();
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onVideoPause() {
        if (videoAdListener != null) {
            videoAdListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoAdListener != null) {
            videoAdListener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        // Resetting the position stops a restarted video from inheriting skip eligibility from the
        // previous run's progress.
        currentPositionMs = 0L;
        if (videoAdListener != null) {
            videoAdListener.onVideoStart();
        }
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        setMuted(isMute);
    }

    /**
     * 隐藏按钮。
     */
    @Override
    public void hideMuteButton() {
        if (this.muteButton != null) {
            this.muteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false for cd templates or when adInfo is null. Otherwise adInfo.isShowSkipButton
     * decides, given position, duration, 5 and whether more than 5000 ms have played; at 6000 ms
     * that last argument is true, at exactly 5000 ms it is false.
     */
    public final boolean isSkipAvailable() {
        boolean isCdTemplate = CacheHandler.isCdTemplateName(this.adInfo);
        if (isCdTemplate) {
            return false;
        }
        return (this.adInfo != null) &&
                this.adInfo.isShowSkipButton(this.currentPositionMs, this.durationMs, 5L,
                        this.currentPositionMs > 5000L);
    }

    /**
     * Runs once: a later call returns at once because adView is already set. Views are found by
     * resource ids resolved from names, and most are tagged with a click area type.
     */
    public void bindViews(ViewGroup parentContainer){
        if (this.adView != null) {
            return;
        }
        this.adView = ViewUtils.inflateViewIntoGroup(this.context,
                ScreenSizes.getSizeByKey(this.adInfo.getTemplateType()),
                parentContainer);
        this.adContainer = (ViewGroup) ViewUtils.findViewWithClickArea(this.adView,
                ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 137)),
                ClickAreaType.TYPE_OTHER);
        this.countdownView = (TextView) ViewUtils.findViewWithClickArea(this.adView,
                ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 57)),
                ClickAreaType.TYPE_COUNTDOWN);
        this.muteButton = (ImageView) ViewUtils.findViewInView(this.adView,
                ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 168)));

        this.brandView = (TextView) ViewUtils.findViewWithClickArea(this.adView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 210)),
                ClickAreaType.TYPE_BRAND);
        this.summaryView = (TextView) ViewUtils.findViewWithClickArea(this.adView,
                ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 47)),
                ClickAreaType.TYPE_SUMMARY);
        this.adMarkView = (TextView) ViewUtils.findViewWithClickArea(this.adView,
                ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 20)),
                ClickAreaType.TYPE_ADMARK);
        this.buttonView = (TextView) ViewUtils.findViewWithClickArea(this.adView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 127)),
                ClickAreaType.TYPE_BUTTON);
        this.iconView = (ImageView) ViewUtils.findViewWithClickArea(this.adView,
                    ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 143)),
                    ClickAreaType.TYPE_ICON);
        this.closeButton = (ImageView) ViewUtils.findViewInView(this.adView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 135)));

        // Passes the negation of the video view's f field to setMuted, so each click flips the
        // mute state.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuted(!videoView.f);
            }
        });

        // While a skip is allowed, a countdown click closes the ad through tryCloseAd and reports
        // SKIP. Otherwise it counts as an ad click and is forwarded to the listener's a(v).
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSkippable(InterstitialVideoAdHolder.this )){
                    tryCloseAdFor(InterstitialVideoAdHolder.this );
                    getClickTracker( InterstitialVideoAdHolder.this ).sendMonitor(AdEvent.SKIP, getAdInfo(
                            InterstitialVideoAdHolder.this ));
                } else {
                    if (getVideoAdListener( InterstitialVideoAdHolder.this )!=null) {
                        getVideoAdListener( InterstitialVideoAdHolder.this ).a(v);
                    }
                }
            }
        });

        // Same as the immediate close branch of tryCloseAd but with no skip-mode check and no null
        // check on the video view.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVideoView( InterstitialVideoAdHolder.this ).k();
                getVideoView( InterstitialVideoAdHolder.this ).setVisibility(View.GONE);
                if (getVideoAdListener( InterstitialVideoAdHolder.this )!=null) {
                    getVideoAdListener( InterstitialVideoAdHolder.this ).a();
                }
            }
        });

        // From here on, playback callbacks arrive at the onVideo methods above.
        videoView.setOnVideoAdListener(this);

        // Each area gets its own listener instance forwarding the clicked view; areas missing from
        // the layout are skipped.
        setClickListenerIfPresent(adContainer, createAdClickListener());
        setClickListenerIfPresent(brandView, createAdClickListener());
        setClickListenerIfPresent(summaryView, createAdClickListener());
        setClickListenerIfPresent(adMarkView, createAdClickListener());
        setClickListenerIfPresent(buttonView, createAdClickListener());
        setClickListenerIfPresent(iconView, createAdClickListener());
    }

    /**
     * The button's selected state is the inverse of mute, so selected means sound is on. Both the
     * button click and onMuteChanged come through here.
     */
    public void setMuted(boolean mute) {
        this.videoView.setMute(mute);
        this.muteButton.setSelected(!mute);
    }

    public final View.OnClickListener createAdClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getVideoAdListener( InterstitialVideoAdHolder.this )!=null) {
                    getVideoAdListener( InterstitialVideoAdHolder.this ).a(view);
                }
            }
        };
    }

    /**
     * Reads from the argument, not from this.adInfo, so the shown text may differ from the ad used
     * for skip and close rules.
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        this.brandView.setText(adInfo.getBrand());
        this.summaryView.setText(adInfo.getSummary());
        this.buttonView.setText(adInfo.getButtonName());
        this.adMarkView.setText(adInfo.getAdMark());
        ViewUtils.ellipsizeWhenLaidOut(this.buttonView);

        String iconPath = adInfo.getIconLocalPath();
        // The icon is loaded only when a local path exists; otherwise iconView keeps whatever the
        // layout gave it. The 30 dp target size is converted to pixels before the bitmap is passed
        // to BitmapUtil.a.
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap rawBitmap = BitmapFactory.decodeFile(iconPath, BitmapUtils.getDecodeOptions());
            int iconSize = BitmapUtils.dpToPx(this.context, 30);
            Bitmap iconBitmap = BitmapUtil.a(rawBitmap, iconSize, BitmapUtil.HalfType.ALL);
            this.iconView.setImageBitmap(iconBitmap);
        }
    }

    public final void setClickListenerIfPresent(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Notifies onVideoEnd first, then releases the video. When rewardAutoSkip holds and a listener
     * exists, it calls a(null), the same method the click listeners call with a view.
     */
    public final void handleVideoEnd() {
        InterstitialVideoView.d_2 listener = this.videoAdListener;
        if (listener != null) {
            listener.onVideoEnd();
        }
        releaseVideo();
        if (this.adInfo.rewardAutoSkip() && (listener != null)) {
            listener.a(null);
        }
    }

    /**
     * Cd template ads are left untouched; any other ad has k() then p() called on its video view.
     */
    public final void releaseVideo() {
        if ((this.videoView != null) &&
                !CacheHandler.isCdTemplateName(this.adInfo)) {
            this.videoView.k();
            this.videoView.p();
        }
    }

    public void setVideoAdListener(InterstitialVideoView.d_2 listener) {
        this.videoAdListener = listener;
    }

    /**
     * These static accessors let the anonymous click listeners above reach the holder's members.
     */
    public static void tryCloseAdFor(InterstitialVideoAdHolder holder) {
        holder.tryCloseAd();
    }

    public static InterstitialVideoView.d_2 getVideoAdListener(InterstitialVideoAdHolder holder) {
        return holder.videoAdListener;
    }

    public static InterstitialVideoView getVideoView(InterstitialVideoAdHolder holder) {
        return holder.videoView;
    }

    public static boolean isSkippable(InterstitialVideoAdHolder holder) {
        return holder.isSkipAvailable();
    }

    public static BaseAdInfo getAdInfo(InterstitialVideoAdHolder holder) {
        return holder.adInfo;
    }

    public static AdContainer getClickTracker(InterstitialVideoAdHolder holder) {
        return holder.clickTracker;
    }
}
