/*
 * Runs one feed ad from the moment it is shown until it is torn down. show stores the activity,
 * container, ad data and listener, hooks into the activity lifecycle for video ads, and posts an
 * exposure tracker to the main thread whose callback reports the impression. bindAdInfo inflates
 * the ad layout, connects the video view's click, close and playback callbacks to the listener,
 * and records a view event. handleClose, and the destruction of the tracked activity class, both
 * end in destroy, which releases receivers, pending exposure work and lifecycle callbacks.
 */
package ad.feed.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ads.sdk.core.internal.impl.click.AdClickHandler;
import ad.report.monitor.AdContainer;
import app.ad.overlay.ViewExposureTracker;
import app.analytics.AnalyticsReporter;
import app.core.AppSdkManager;
import app.util.AppContext;
import app.util.DebugLog;
import app.util.ResourceIds;
import app.util.ViewUtils;

/**
 * Feed 广告控制器
 */
public class FeedAdController {

    /**
     * Shared monitor channel: trackEvent sends through it directly, and eventTracker is built on
     * top of it.
     */
    public AdContainer<BaseAdInfo> monitorReporter;
    public AdClickHandler<BaseAdInfo> eventTracker;
    public Handler mainHandler;
    public BaseAdInfo adInfo;
    /**
     * Makes registerLifecycle run its body at most once per controller; none of the code here
     * resets it.
     */
    public boolean lifecycleRegistered = false;
    public Activity activity;
    public ViewGroup container;
    public FeedAd.FeedInteractionListener interactionListener;
    public View adView;
    public FeedVideoView videoView;
    public EventRecordFrameLayout eventLayout;
    public ViewExposureTracker exposureTracker;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Starts muted; createAdView applies the stored value, so a setMuted call made before the view
     * exists still takes effect.
     */
    public boolean muted = true;

    /**
     * Both trackers use the application context, not an activity, so they do not hold on to a
     * screen; the handler targets the main looper so exposure work runs on the UI thread.
     */
    public FeedAdController() {
        Context context = AppContext.getAppContext();
        monitorReporter = new AdContainer<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 59));
        eventTracker = new AdClickHandler<>(context, monitorReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Needs adInfo to be set first. If a resource id resolves to a view of another type, a
     * ClassCastException is thrown, and bindAdInfo catches it.
     */
    public final void createAdView() {
        Context context = AppContext.getAppContext();
        adView = ViewUtils.inflateViewFromContext(context, ResourceIds.getResIdFourth(HexDecryptUtils.decrypt(new byte[]{}, 215)));
        eventLayout = (EventRecordFrameLayout) ViewUtils.findViewInView(adView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 127)));
        videoView = (FeedVideoView) ViewUtils.findViewInView(adView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 254)));
        videoView.setVideoMute(muted);
        videoView.a(adInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a(View view) {
                // 获取点击区域类型并尝试点击
                ClickAreaType clickType = ViewUtils.getClickAreaType(view);
                // A click that eventTracker rejects is dropped completely: no click handling, no
                // monitor event and no listener callback.
                if (!eventTracker.isClickAllowed(adInfo, clickType)) return;
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 246));
                eventTracker.onAdClick(adInfo, clickType);
                // The CLICK branch of trackEvent reads eventLayout, which was looked up during
                // view creation above.
                trackEvent(AdEvent.CLICK);
                if (interactionListener != null) interactionListener.onAdClick();
            }

            @Override
            public void a() {
                // The video view's close action takes the same teardown path as any other close.
                handleClose();
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) interactionListener.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) interactionListener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) interactionListener.onVideoResume();
            }
        });
    }

    /**
     * Null input reports a render failure and returns null. If an exception is thrown, the failure
     * is reported but whatever adView currently holds is still returned.
     */
    public View bindAdInfo(BaseAdInfo info) {
        if (info == null) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 86));
            handleRenderFailure();
            return null;
        }
        try {
            adInfo = info;
            adInfo.setLaunchActivity(AppSdkManager.getInstance().getCurrentActivity());
            createAdView();
            // The VIEW event is recorded only when view creation finished without throwing.
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 181), e);
            handleRenderFailure();
        }
        return adView;
    }

    /**
     * Replaces the ad data, activity, container and listener stored by any earlier call.
     */
    public void show(Activity activity, ViewGroup container, BaseAdInfo adInfo, FeedAd.FeedInteractionListener listener) {
        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 103), adInfo == null ? "" : adInfo.getUpId());
        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = listener;
        // Must come after the assignments above, because registerLifecycle reads both activity and
        // adInfo.
        registerLifecycle();
        // The tracker watches the container and calls onAdShown through this listener. It is
        // posted to the main looper below.
        exposureTracker = new ViewExposureTracker(mainHandler, container, new ViewExposureTracker.ExposureListener() {
            @Override
            public void onAdShow() {
                FeedAdController.this.onAdShown();
            }
        });
        mainHandler.removeCallbacks(exposureTracker);
        mainHandler.post(exposureTracker);
    }

    public final void registerLifecycle() {
        if (lifecycleRegistered) return;
        // Non-video ads skip lifecycle hooks. A null adInfo does not return here and goes on to
        // register.
        if (adInfo != null && !adInfo.isVideoAd()) return;
        lifecycleRegistered = true;
        Application application = AppContext.getApplication();
        if (application == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 190));
            return;
        }
        // Matching uses the class name, so any instance of the same activity class triggers these
        // callbacks, not just the instance passed to show.
        final String activityName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity act, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity act) {
                }

                @Override
                public void onActivityResumed(Activity act) {
                    // Called when a matching activity resumes; the paused case below mirrors it
                    // with videoView.i().
                    if (videoView != null && adInfo.isVideoAd() &&
                            TextUtils.equals(activityName, act.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivityPaused(Activity act) {
                    if (videoView != null && adInfo.isVideoAd() &&
                            TextUtils.equals(activityName, act.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityStopped(Activity act) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity act, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity act) {
                    // When the matching activity is destroyed, the controller releases itself,
                    // just as on close.
                    if (TextUtils.equals(activityName, act.getClass().getCanonicalName())) {
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterLifecycle() {
        Application application = AppContext.getApplication();
        if (application == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 26));
            return;
        }
        // Clearing the field means a later registration builds new callbacks that capture the
        // activity name at that time.
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * Fired by the exposure tracker. It notifies the listener first, then reports the impression
     * to analytics with the current time in milliseconds.
     */
    public final void onAdShown() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 36));
        if (interactionListener != null) interactionListener.onAdShow();
        if (adInfo != null) AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 100),
                System.currentTimeMillis(), "");
    }

    /**
     * Every render failure is reported to the listener as the fixed MimoAdError.ERROR_3001 code
     * and message.
     */
    public final void handleRenderFailure() {
        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 156));
        if (interactionListener != null) {
            MimoAdError error = MimoAdError.ERROR_3001;
            interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Steps run in order: the listener hears about the close while the views are still attached,
     * the container is emptied, the CLOSE event is sent, and then resources are released.
     */
    public final void handleClose() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 108));
        if (interactionListener != null) interactionListener.onAdClosed();
        if (container != null) container.removeAllViews();
        trackEvent(AdEvent.CLOSE);
        destroy();
    }

    /**
     * Does not clear adInfo, videoView or the listener. Only the activity reference is dropped.
     */
    public void destroy() {
        if (eventTracker != null) eventTracker.unregisterReceivers();
        if (exposureTracker != null) mainHandler.removeCallbacks(exposureTracker);
        unregisterLifecycle();
        activity = null;
    }

    /**
     * Applies the value immediately if the video view exists, and always stores it for views
     * created later.
     */
    public void setMuted(boolean muted) {
        if (videoView != null) videoView.setVideoMute(muted);
        this.muted = muted;
    }

    /**
     * CLICK is sent asynchronously along with the event details recorded by eventLayout. Every
     * other event is sent synchronously with only the ad data.
     */
    public final void trackEvent(AdEvent event) {
        Object[] args = {};
        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 80), args);
        if (event == AdEvent.CLICK) {
            monitorReporter.sendMonitorAsync(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            monitorReporter.sendMonitor(event, adInfo);
        }
    }
}
