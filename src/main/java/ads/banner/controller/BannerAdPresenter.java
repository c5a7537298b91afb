/*
 * Presents a banner ad inside a host container and relays its lifecycle to a
 * BannerAd.BannerInteractionListener. show stores the activity, ad info and listener, then on the
 * main-thread handler builds a BannerAdView2 bound to the ad, with this object as its view
 * listener. The view then calls back onShown, onFailed, onClose, onClick2, onAdPause and
 * onAdResume. onShown puts the view into the container, sliding it in once slidingIn is set,
 * replaces the AdMarkView and starts a ViewExposureTracker whose callback sends the VIEW event.
 * Clicks, closes and failures go to eventTracker and the listener, and destroy clears pending
 * tracker runs, the container and click receivers.
 */
package ads.banner.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.sdk.core.internal.impl.click.AdClickHandler;
import app.ad.overlay.ViewExposureTracker;
import ad.report.monitor.AdContainer;
import ad.report.monitor.AdTrackingParams;
import app.util.DebugLog;
import app.analytics.AnalyticsReporter;
import app.util.ViewUtils;
import app.reflect.DeviceInfo;
import ad.banner.BannerAdView2;
import adui.core.view.widget.impl.mark.AdMarkView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * Banner 广告的展示与交互
 */
public class BannerAdPresenter implements BannerAdView2.BannerAdListener, AdMarkView.AdMarkShownListener {

    /**
     * Application context from the constructor, used to build views and read screen width;
     * adjustBannerSize reads orientation from activity instead.
     */
    public Context context;
    public Activity activity;
    public BannerAdView2 bannerView;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public AdMarkView adMarkView;
    /**
     * Created in onShown and used as a Runnable on handler, so pause, resume and destroy remove or
     * repost it.
     */
    public ViewExposureTracker expireTask;
    public BannerAd.BannerInteractionListener listener;
    public AdContainer<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> clickController;
    /**
     * Set to true only inside onAdReady's posted task; showBannerView reads it to choose between a
     * plain swap and the slide animation.
     */
    public boolean slidingIn;
    /**
     * Bound to the main looper, so view binding, insertion and tracker runs happen on the UI
     * thread whichever thread calls show or onAdReady.
     */
    public Handler handler;
    /**
     * Clamped by showBannerView before it is applied to the banner root.
     */
    public float scale;
    /**
     * Set at the start of show and passed to the analytics reports in onShown and onFailed.
     */
    public long loadTime = 0L;

    public BannerAdPresenter(Context context,
        AdContainer<BaseAdInfo> eventTracker) {
        this.context = context.getApplicationContext();
        this.eventTracker = eventTracker;
        handler = new Handler(Looper.getMainLooper());
        // Shares eventTracker with this presenter; destroy unregisters its receivers.
        clickController = new AdClickHandler<>(this.context, eventTracker);
    }

    /**
     * Fields are assigned before the null check, so notifyRenderFail can still reach the listener
     * when adInfo is null; that path reports ERROR_2001 and clears the listener. Otherwise view
     * creation is posted to the main thread, and a bind exception goes to onFailed, which reports
     * ERROR_3000.
     */
    public void show(final Activity activity, final BaseAdInfo adInfo,
        final ViewGroup container, float scale,
        final BannerAd.BannerInteractionListener listener) {
        loadTime = System.currentTimeMillis();
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 75),
            HexDecryptUtils.decrypt(new byte[]{}, 195));
        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = listener;
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 80),
                Base64DecryptUtils.decrypt(new byte[]{}, 99));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        // container and scale are stored before posting, so the view callbacks that follow bind
        // can read them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 179),
                        Base64DecryptUtils.decrypt(new byte[]{}, 18));
                    bannerView = new BannerAdView2(context);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bind(activity, adInfo);
                } catch (Exception e) {
                    DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 20),
                        Base64DecryptUtils.decrypt(new byte[]{}, 94), e);
                    onFailed();
                }
            }
        });
    }

    /**
     * Needs container, info and an existing bannerView, so show must already have bound a view;
     * otherwise it only logs which of the three was null. On the main thread it sets slidingIn so
     * later shown views animate, then binds a fresh BannerAdView2 to info.
     */
    public void onAdReady(final BaseAdInfo info) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 72),
            HexDecryptUtils.decrypt(new byte[]{}, 169));
        if (container != null && info != null && bannerView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        slidingIn = true;
                        BannerAdView2 newView = new BannerAdView2(context);
                        newView.setViewListener(BannerAdPresenter.this);
                        newView.bind(activity, info);
                        // Replaced only after bind returns, so a throwing bind leaves the previous
                        // ad info for onFailed's report.
                        adInfo = info;
                    } catch (Exception e) {
                        DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 4),
                            Base64DecryptUtils.decrypt(new byte[]{}, 31), e);
                        onFailed();
                    }
                }
            });
        } else {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 16),
                HexDecryptUtils.decrypt(new byte[]{}, 205) + (container == null)
                + Base64DecryptUtils.decrypt(new byte[]{}, 183) + (info == null)
                + HexDecryptUtils.decrypt(new byte[]{}, 135) + (bannerView == null));
        }
    }

    /**
     * Reports the shown event, then, when a container exists, places the view, removes an existing
     * AdMarkView child so only one mark is present, and adds a new mark last so it sits above the
     * banner. onRenderSuccess fires whether or not a container is set.
     */
    @Override
    public void onShown(BannerAdView2 bannerView) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 136),
            Base64DecryptUtils.decrypt(new byte[]{}, 201));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo,
            HexDecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 23),
            loadTime, "");
        if (container != null) {
            showBannerView(bannerView);
            adMarkView = findAdMarkView(container);
            if (adMarkView != null) {
                container.removeView(adMarkView);
            }
            adMarkView = new AdMarkView(container);
            // Watches the container and reports exposure through trackImpression.
            expireTask = new ViewExposureTracker(handler, container, new ViewExposureTracker.ExposureListener() {
                @Override
                public void onAdShow() {
                    trackImpression();
                }
            });
            adMarkView.setOnShownListener(this);
            container.addView(adMarkView);
        }
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    /**
     * Sends CLOSE asynchronously, then notifyAdDismiss clears the listener before destroy tears
     * the views down.
     */
    @Override
    public void onClose() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 229),
            HexDecryptUtils.decrypt(new byte[]{}, 96));
        eventTracker.sendMonitorAsync(AdEvent.CLOSE, adInfo, null);
        notifyAdDismiss();
        destroy();
    }

    /**
     * 广告展现监控
     */
    public final void trackImpression() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 52),
            Base64DecryptUtils.decrypt(new byte[]{}, 176));
        eventTracker.sendMonitor(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Removing the queued tracker run stops exposure checks while the banner is paused.
     */
    @Override
    public void onAdPause() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 38),
            HexDecryptUtils.decrypt(new byte[]{}, 219));
        if (expireTask != null) {
            handler.removeCallbacks(expireTask);
        }
    }

    @Override
    public void onAdResume() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 56),
            HexDecryptUtils.decrypt(new byte[]{}, 86));
        // Removing before posting leaves at most one copy queued from this path when resume is
        // called repeatedly.
        if (expireTask != null) {
            handler.removeCallbacks(expireTask);
            handler.post(expireTask);
        }
    }

    /**
     * The listener is nulled after onAdDismiss, so later click, show or fail callbacks from this
     * presenter reach no one.
     */
    public final void notifyAdDismiss() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 190),
            HexDecryptUtils.decrypt(new byte[]{}, 209));
        if (listener != null) {
            listener.onAdDismiss();
            this.listener = null;
        }
    }

    public final void notifyAdClick() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 188),
            HexDecryptUtils.decrypt(new byte[]{}, 13));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Moves the current bannerView from its translationX to -screenWidth while newView moves from
     * screenWidth to 0, together; with a 1080 px screen the old view goes 0 to -1080 and the new
     * one 1080 to 0. Without a current view it only logs and returns.
     */
    public final void playSlideAnimation(final BannerAdView2 newView) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 162),
            HexDecryptUtils.decrypt(new byte[]{}, 119));
        if (bannerView == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 64),
                Base64DecryptUtils.decrypt(new byte[]{}, 179));
            return;
        }
        int screenWidth = DeviceInfo.getScreenWidth(context);
        ObjectAnimator objectAnimator1 = ObjectAnimator
            .ofFloat(bannerView, HexDecryptUtils.decrypt(new byte[]{}, 185),
                bannerView.getTranslationX(), -screenWidth);
        ObjectAnimator objectAnimator2 = ObjectAnimator
            .ofFloat(newView, HexDecryptUtils.decrypt(new byte[]{}, 33), screenWidth, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = newView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bannerView = newView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Every step is guarded or idempotent on the view side: pending tracker runs are removed, all
     * container children including the AdMarkView are dropped, and bannerView is nulled, so a
     * later onAdReady only logs.
     */
    public void destroy() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 46),
            HexDecryptUtils.decrypt(new byte[]{}, 222));
        if (expireTask != null) {
            handler.removeCallbacks(expireTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickController.unregisterReceivers();
        bannerView = null;
    }

    /**
     * Fills the container and centres horizontally. When sliding, the new view starts at the right
     * screen edge before being added, so it does not appear at its final spot before the animation
     * runs.
     */
    public final void showBannerView(BannerAdView2 newView) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 131),
            Base64DecryptUtils.decrypt(new byte[]{}, 56));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (!slidingIn) {
            //没有执行广告切换动画
            container.removeAllViews();
            container.addView(newView, layoutParams);
        } else {
            newView.setTranslationX(DeviceInfo.getScreenWidth(context));
            container.removeAllViews();
            container.addView(newView, layoutParams);
            playSlideAnimation(newView);
        }
        //适配横屏
        adjustBannerSize(newView);

        // BigDecimal comparison clamps the stored scale: -0.2 becomes 0.01, 1.5 becomes 1, and any
        // value from 0 to 1 passes unchanged, 0 included.
        BigDecimal bigDecimal = BigDecimal.valueOf(scale);
        BigDecimal min = BigDecimal.valueOf(0.0);
        BigDecimal max = BigDecimal.valueOf(1.0);
        // 最小0.01 ,最大1
        if (bigDecimal.compareTo(min) < 0) {
            scale = 0.01f;
        }
        if (bigDecimal.compareTo(max) > 0) {
            scale = 1f;
        }
        // Scale applies to the banner root, not to newView itself.
        if (newView.getBannerRoot() != null) {
            newView.getBannerRoot().setScaleX(scale);
            newView.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * TEMPLATE_1 keeps its layout. Orientation 2 is landscape; the view stays invisible until the
     * posted task, which runs after layout, has real widths to adjust.
     */
    public final void adjustBannerSize(final BannerAdView2 newView) {
        if (BannerAdTemplateType.typeOf(this.adInfo) == BannerAdTemplateType.TEMPLATE_1) {
            return;
        }
        //适配横屏
        if (this.activity.getResources().getConfiguration().orientation == 2) {
            newView.setVisibility(View.INVISIBLE);
            newView.post(new Runnable() {
                @Override
                public void run() {
                    // Bounds are 1560/2340 and 1080/2340 of screen width, multiplied before
                    // integer division; a 2340 px screen gives max 1560 and min 1080.
                    int maxWidth = DeviceInfo.getScreenWidth(activity) * 1560 / 2340;
                    int minWidth = DeviceInfo.getScreenWidth(activity) * 1080 / 2340;
                    TextView downLoadView = newView.getDownLoadView();
                    if (downLoadView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downLoadView.getLayoutParams();
                        // Left margin grows linearly from 7.3 dp at minWidth by up to 5.1 dp at
                        // maxWidth; with bounds 1080 to 1560 and width 1320, the fraction is
                        // 240/480, adding about 2.5 dp. It uses the width before the clamp below.
                        layoutParams.leftMargin = (DeviceInfo.dpToPx(newView.getContext(), 5.1f)
                            * (newView.getWidth() - minWidth)) / (maxWidth - minWidth) + DeviceInfo.dpToPx(newView.getContext(), 7.3f);
                        layoutParams.rightMargin = DeviceInfo.dpToPx(newView.getContext(), 10.9f);
                        downLoadView.setLayoutParams(layoutParams);
                    }

                    // Only widths outside the bounds are changed; a width inside them keeps its
                    // layout params as they are.
                    ViewGroup.LayoutParams layoutParams = newView.getLayoutParams();
                    if (newView.getWidth() > maxWidth) {
                        layoutParams.width = maxWidth;
                    } else if (newView.getWidth() < minWidth) {
                        layoutParams.width = minWidth;
                    }
                    newView.setLayoutParams(layoutParams);
                    newView.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    public ViewGroup getContainer() {
        return container;
    }


    /**
     * Reports the failure with loadTime, then sends ERROR_3000; unlike notifyRenderFail it keeps
     * the listener, so it can fire more than once.
     */
    @Override
    public void onFailed() {
        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 14),
            Base64DecryptUtils.decrypt(new byte[]{}, 69));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo,
            Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 172),
            loadTime, Base64DecryptUtils.decrypt(new byte[]{}, 161));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE,
                MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * A click denied by isClickAllowed for its area type sends nothing. Otherwise CLICK is sent
     * asynchronously with the tracking params, the click handler acts on the area, and the
     * listener is told last.
     */
    @Override
    public void onClick2(View view, AdTrackingParams adTrackingParams) {
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
        if (!clickController.isClickAllowed(adInfo, clickAreaType)) {
            return;
        }
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 130),
            HexDecryptUtils.decrypt(new byte[]{}, 152));
        eventTracker
            .sendMonitorAsync(AdEvent.CLICK, adInfo, adTrackingParams);
        clickController.onAdClick(adInfo, clickAreaType);
        notifyAdClick();
    }

    /**
     * Logs the code and message, forwards them once, then clears the listener so later callbacks
     * are dropped.
     */
    public final void notifyRenderFail(int code, String message) {
        String errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 183) + code
            + Base64DecryptUtils.decrypt(new byte[]{}, 85) + message;
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 32), errorMessage);
        if (listener != null) {
            listener.onRenderFail(code, message);
            listener = null;
        }
    }

    /**
     * Checks direct children only and returns the first AdMarkView, or null for an empty group or
     * no match.
     */
    public AdMarkView findAdMarkView(ViewGroup jhViewGroup) {
        for (int i = 0; i < jhViewGroup.getChildCount(); i++) {
            View view = jhViewGroup.getChildAt(i);
            if (view instanceof AdMarkView) {
                return ((AdMarkView) view);
            }
        }
        return null;
    }

}
