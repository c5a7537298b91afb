/*
 * Shows one splash ad inside a caller-supplied container and drives it to dismissal. showAd
 * validates its input, then on the UI thread inflates a template, fills whichever views it
 * contains from the ad data, wires clicks, starts a per-second countdown and a fade-in, and
 * reports a view event. The dismissal timer, the skip view and any accepted click all end in
 * finishAd, which fades the container out, clears it and notifies the listener. Fields set in
 * showAd (container, adInfo, layout, startTime) are read later by the click, report and dismissal
 * paths, so those paths assume showAd has already rendered.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.util.AppContext;
import app.util.ViewUtils;
import app.util.ResourceIds;
import app.util.TimeConstants;
import app.util.ActivityUtils;
import app.util.DebugLog;
import app.assets.loader.ThreadUtils;
import app.analytics.AnalyticsReporter;
import app.task.BaseTask;
import ad.report.monitor.AdContainer;
import ads.sdk.core.internal.impl.click.AdClickHandler;
import app.animation.effect.BounceAnimator;
import app.core.AppSdkManager;
import ads.sdk.core.internal.impl.cache.AdInfoStore;
import adsdk.core.shared.internal.impl.manager.PayManager;

/**
 * 开屏广告View
 */
public class SplashAdView {
    /**
     * Length of both the fade-in and the fade-out, a quarter of TimeConstants.MILLIS_PER_SECOND,
     * used as AlphaAnimation milliseconds.
     */
    public static final int FADE_DURATION = TimeConstants.MILLIS_PER_SECOND / 4;
    /**
     * 展示时长
     */
    public static final int DISPLAY_DELAY = TimeConstants.MILLIS_PER_SECOND * 5;
    /**
     * 展示时的容器
     */
    public ViewGroup container;
    /**
     * 广告数据
     */
    public BaseAdInfo adInfo;
    /**
     * 点击区域判断与点击处理
     */
    public AdClickHandler<BaseAdInfo> renderer;
    /**
     * 广告事件回调
     */
    public SplashAd.SplashAdListener listener;
    /**
     * 广告布局
     */
    public EventRecordRelativeLayout layout;

    /**
     * 展示时间
     */
    public int countDown = 5;

    /**
     * Splash模版
     */
    public SplashAdTemplateType templateType;

    /**
     * Owns the repeating countdown task started in showAd; fadeOutAndHide and destroy both release
     * it.
     */
    public PayManager activityHolder = new PayManager();

    /**
     * Set in showAd after validation, so failures reported before that point carry whatever value
     * it already had, 0 on a fresh instance.
     */
    public long startTime;


    /**
     * Created on first use by trackExposure and reused afterwards.
     */
    public BounceAnimator exposureTracker;

    /**
     * Shared with renderer, so monitor events sent here and by the click handler go through the
     * same reporter.
     */
    public AdContainer<BaseAdInfo> eventReporter;

    public SplashAdView() {
        Context context = AppContext.getAppContext();
        // The reporter is built before renderer because the click handler takes it as a
        // constructor argument.
        this.eventReporter = new AdContainer<>(context, HexDecryptUtils.decrypt(new byte[]{},
                38));
        this.renderer = new AdClickHandler<>(context, eventReporter);
    }

    /**
     * 显示开屏
     *
     * @param adInfo    广告数据
     * @param container 容器
     * @param listener  广告事件监听器
     */
    public void showAd(BaseAdInfo adInfo, ViewGroup container, SplashAd.SplashAdListener listener) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},
                222), Base64DecryptUtils.decrypt(new byte[]{},
                22));
        // Stored before validation so the early failure paths below can still reach the caller.
        this.listener = listener;
        if (adInfo == null || container == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{},
                    202), HexDecryptUtils.decrypt(new byte[]{},
                    33) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{},
                    138) + (container == null));
            // The adInfo field is not assigned yet here, so notifyLoadFailed skips its analytics
            // report unless an earlier call left one.
            notifyLoadFailed(MimoAdError.ERROR_3001);
            return;
        }

        String imgLocalPath = adInfo.getImgLocalPath();

        // Only a locally cached image is shown; an empty path fails with ERROR_3000 rather than
        // loading anything remotely.
        if (TextUtils.isEmpty(imgLocalPath)) {
            //本地文件不存在
            notifyLoadFailed(MimoAdError.ERROR_3000);
            return;
        }

        startTime = System.currentTimeMillis();

        Activity activity = ActivityUtils.getActivity(container);
        // The template, and with it the layout inflated below, depends on the activity hosting the
        // container.
        templateType = SplashAdTemplateType.typeOf(activity);

        // Fields are assigned before posting because the UI runnable reads them through
        // SplashAdView.this rather than through the parameters.
        this.container = container;
        this.adInfo = adInfo;
        adInfo.setLaunchActivity(AppSdkManager.getInstance().getTopActivity());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every lookup below may return null, since a template need not contain every
                    // view, and each use is guarded accordingly.
                    layout = (EventRecordRelativeLayout) ViewUtils.inflateViewFromContext(SplashAdView.this.container.getContext(),
                            templateType.getLayoutId());
                    SplashAdView.this.container.addView(layout);
                    ImageView ivImg = (ImageView) ViewUtils.findViewWithClickArea(layout,
                            ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{
                                            25, 112, 29, 114, 45, 94, 46, 66, 35, 80,
                                            56, 103, 5, 100, 7, 108, 11, 121, 22, 99,
                                            13, 105,
                                    },
                                    116)),
                            ClickAreaType.TYPE_PICTURE
                    );
                    TextView admarkTv = (TextView) ViewUtils.findViewWithClickArea(layout,
                            ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{},
                                    33)),
                            ClickAreaType.TYPE_ADMARK
                    );
                    TextView brandTv = (TextView) ViewUtils.findViewWithClickArea(layout,
                            ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{},
                                    118)),
                            ClickAreaType.TYPE_BRAND
                    );
                    TextView summaryTv = (TextView) ViewUtils.findViewWithClickArea(layout,
                            ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{},
                                    220)),
                            ClickAreaType.TYPE_SUMMARY
                    );
                    ViewGroup otherGroup = (ViewGroup) ViewUtils.findViewWithClickArea(layout,
                            ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{},
                                    204)),
                            ClickAreaType.TYPE_OTHER
                    );
                    TextView clickBt = (TextView) ViewUtils.findViewWithClickArea(layout,
                            ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{},
                                    19)),
                            ClickAreaType.TYPE_BUTTON
                    );
                    MimoTemplateFiveElementsView fiveElems = (MimoTemplateFiveElementsView) ViewUtils.findViewInView(layout,
                            ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{},
                                    15))
                    );
                    SplashSkipCountDownView scdv = (SplashSkipCountDownView) ViewUtils.findViewWithClickArea(layout,
                            ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{},
                                    131)),
                            ClickAreaType.TYPE_COUNTDOWN
                    );
                    if (ivImg != null) {
                        Glide.with(SplashAdView.this.container.getContext()).load(imgLocalPath).into(ivImg);
                    }
                    if (admarkTv != null) {
                        admarkTv.setText(SplashAdView.this.adInfo.getAdMarkSpannable());
                    }

                    if (brandTv != null) {
                        brandTv.setText(SplashAdView.this.adInfo.getTemplateAppName());
                    }
                    if (summaryTv != null) {
                        summaryTv.setText(SplashAdView.this.adInfo.getSummary());
                    }
                    if (clickBt != null) {
                        clickBt.setText(SplashAdView.this.adInfo.getButtonName());
                        // The bounce runs only when the template has a button, after its text is
                        // set.
                        trackExposure(clickBt);
                    }
                    if (scdv != null) {
                        // Shows the starting value, 5 on a fresh instance, before the first timer
                        // tick.
                        scdv.setCountDown(String.valueOf(countDown));
                    }
                    if (fiveElems != null) {
                        //控制五项文本颜色
                        fiveElems.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},
                                84)));
                        fiveElems.a(null,
                                SplashAdView.this.adInfo.getAppDeveloper(),
                                SplashAdView.this.adInfo.getAppVersion(),
                                SplashAdView.this.adInfo.getAppPrivacy(),
                                SplashAdView.this.adInfo.getAppPermission(), true, true);
                        // The element row is kept only when the ad asks for it, otherwise it takes
                        // no space.
                        fiveElems.setVisibility(SplashAdView.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        //五项数据的点击监听
                        fiveElems.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String s) {
                                launchWebPage(s);
                            }

                            @Override
                            public void b(View view, String s) {
                                launchWebPage(s);
                            }
                        });
                    }
                    //点击事件
                    setClickListenerIfPresent(ivImg, createClickListener());
                    // Each view gets its own listener, but all behave alike because the click area
                    // is read from the clicked view itself.
                    setClickListenerIfPresent(admarkTv, createClickListener());
                    setClickListenerIfPresent(brandTv, createClickListener());
                    setClickListenerIfPresent(summaryTv, createClickListener());
                    setClickListenerIfPresent(otherGroup, createClickListener());
                    setClickListenerIfPresent(clickBt, createClickListener());
                    // The countdown view acts as the skip button: it reports CLOSE, not CLICK, and
                    // does not go through renderer's click gate.
                    setClickListenerIfPresent(scdv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(AdEvent.CLOSE);
                            finishAd();
                        }
                    });
                    //开启倒计时
                    activityHolder.scheduleRepeat(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (scdv != null) {
                                scdv.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });
                    //开始展示
                    startFadeIn(SplashAdView.this.container);
                    //view事件上报
                    trackEvent(AdEvent.VIEW);
                    //回调
                    onAdShown();
                } catch (Exception e) {
                    // Any failure while inflating or binding ends up here, and the caller then
                    // gets both onAdLoadFailed and onAdRenderFailed.
                    DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{},
                            175), Base64DecryptUtils.decrypt(new byte[]{},
                            18), e);

                    notifyLoadFailed(MimoAdError.ERROR_3001);
                    if (SplashAdView.this.listener != null) {
                        SplashAdView.this.listener.onAdRenderFailed();
                    }
                }
            }
        });
    }


    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area comes from the clicked view and decides both whether the click counts
                // and how renderer handles it.
                ClickAreaType clickArea = ViewUtils.getClickAreaType(v);
                if (!renderer.isClickAllowed(adInfo, clickArea)) {
                    // Rejected clicks leave the ad on screen and send nothing.
                    return;
                }
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},
                        217), HexDecryptUtils.decrypt(new byte[]{},
                        192));
                // The CLICK event is sent before renderer acts, and onAdClicked then notifies the
                // caller and dismisses the ad.
                trackEvent(AdEvent.CLICK);
                renderer.onAdClick(adInfo, clickArea);
                onAdClicked();
            }
        };
    }

    public final void startFadeIn(final View view) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},
                89), Base64DecryptUtils.decrypt(new byte[]{},
                144));
        //开启消失任务
        scheduleHide();
        // Visibility is restored here because fadeOutAndHide leaves the container GONE.
        container.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_DURATION);
        view.startAnimation(animation);
    }


    public final void scheduleHide() {
        // The same Runnable instance is posted and removed, so cancelHideTask can find it.
        AppContext.getMainHandler().postDelayed(dismissRunnable, DISPLAY_DELAY);
    }

    public final void cancelHideTask() {
        AppContext.getMainHandler().removeCallbacks(dismissRunnable);
    }

    /**
     * Runs finishAd on the main handler once the display period ends; it is a field so that
     * scheduling and cancelling share one instance.
     */
    public Runnable dismissRunnable = new BaseTask(HexDecryptUtils.decrypt(new byte[]{}, 1),
            HexDecryptUtils.decrypt(new byte[]{}, 130)) {
        @Override
        public void execute() throws Exception {
            finishAd();
        }
    };

    public final void fadeOutAndHide() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},
                82), HexDecryptUtils.decrypt(new byte[]{},
                164));
        // Cancelling first stops the timed dismissal from running finishAd again after a skip or
        // click has already started it.
        cancelHideTask();
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the fade to end so the views stay visible while fading; the
                // container is then emptied, hidden and the countdown holder released.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                activityHolder.release();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(animation);
    }

    /**
     * Reached from the timer, the skip view and accepted clicks; the listener hears onAdDismissed
     * as the fade starts, not when it finishes.
     */
    public final void finishAd() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},
                241), HexDecryptUtils.decrypt(new byte[]{},
                41));
        fadeOutAndHide();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * Logs the error code and message, reports a failure event when ad data is held, then passes
     * the same code and message to the listener.
     */
    public final void notifyLoadFailed(MimoAdError error) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{},
                15) + error.ERROR_CODE + Base64DecryptUtils.decrypt(new byte[]{},
                246) + error.ERROR_MSG;
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 245),
                msg);
        // 首次展示失败时广告数据尚未保存
        if (adInfo != null) {
            // The report carries startTime, which is still unset when failure happens before
            // display begins.
            AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{},
                    237), HexDecryptUtils.decrypt(new byte[]{},
                    110), startTime, Base64DecryptUtils.decrypt(new byte[]{},
                    227));
        }

        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Only called after adInfo is stored and validated, so it reads adInfo without a null check.
     */
    public final void onAdShown() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},
                158), HexDecryptUtils.decrypt(new byte[]{},
                79));

        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{},
                59), Base64DecryptUtils.decrypt(new byte[]{},
                80), startTime, "");

        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * A click always closes the splash: the listener gets onAdClick first, then onAdDismissed via
     * finishAd.
     */
    public final void onAdClicked() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},
                25), HexDecryptUtils.decrypt(new byte[]{},
                8));
        if (listener != null) {
            listener.onAdClick();
        }
        finishAd();
    }

    /**
     * 为非空的view设置点击事件
     *
     * @param listener 点击事件
     */
    public final void setClickListenerIfPresent(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Sends a monitor event for the current ad through the shared reporter.
     */
    public final void trackEvent(AdEvent event) {
        Object[] arrayOfObject = {};
        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{},
                64), arrayOfObject);
        if (event == AdEvent.CLICK) {
            // Only CLICK is sent asynchronously and carries event info taken from the inflated
            // layout, so it needs layout to exist; clicks can only come from views inside it.
            eventReporter.sendMonitorAsync(event, adInfo, layout.getViewEventInfo());
        } else {
            eventReporter.sendMonitor(event, adInfo);
        }
    }


    /**
     * Opens a string from the five-element row in WebViewActivity on top of the container's
     * activity; every failure is logged and swallowed.
     */
    public final void launchWebPage(String url) {
        try {
            // Empty strings, a missing container or a finishing activity end the call silently.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivity(container);
            if (activity == null || ActivityUtils.isActivityDead(activity)) {
                return;
            }
            // The ad is stored under its id and the same id goes into the intent, pairing the two.
            AdInfoStore.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the page in a new task instead of stacking it on the
            // calling activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},
                    239), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},
                    22), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},
                    219), HexDecryptUtils.decrypt(new byte[]{},
                    233));
            activity.startActivity(intent);
            DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{},
                    105), Base64DecryptUtils.decrypt(new byte[]{},
                    206));
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},
                    123), Base64DecryptUtils.decrypt(new byte[]{},
                    203), e);
        }

    }

    /**
     * Tears down without animation or listener callbacks; it also works before showAd, since
     * renderer always exists and container is checked.
     */
    public void destroy() {
        if (renderer != null) {
            renderer.unregisterReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
        // Removes the pending dismissal so finishAd cannot run against a destroyed view later.
        cancelHideTask();
        activityHolder.release();
    }


    /**
     * Bounces the given view, restarting from the beginning if a bounce is already running; a null
     * view does nothing.
     */
    public final void trackExposure(View clickBt) {
        if (clickBt != null) {
            // A running animation is cancelled before playOn so the same animator instance can be
            // started again on the view.
            if (exposureTracker != null && exposureTracker.isRunning()) {
                exposureTracker.cancel();
            }
            if (exposureTracker == null) {
                exposureTracker = new BounceAnimator(false);
            }
            exposureTracker.playOn(clickBt);
            exposureTracker.start();
        }
    }


}
