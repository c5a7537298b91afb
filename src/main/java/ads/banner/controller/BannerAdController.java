/*
 * Loads a banner ad for a slot, caches its image locally, reports the result to the caller's load
 * listener, and then shows the ad through one of two presenters chosen by the ad's template type.
 * Once the ad is shown, a timed refresh cycle starts: a Runnable on the work handler requests a
 * replacement ad each interval while the banner is visible enough, and each refresh spends one
 * unit of a circulation budget taken from the ad. Activity lifecycle callbacks stop the cycle when
 * the host activity class pauses, restart it on resume, and tear everything down on destroy. The
 * fields are shared between the UI thread, the work handler and executor tasks. Callers must call
 * loadAd and wait for success before calling show, because show reads currentAd, which only
 * onAdReady sets.
 */
package ads.banner.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.loader.AdLoadCallback;
import app.download.AppCacheManager;
import app.download.CacheController;
import app.download.model.TaskPayload;
import network.loader.HttpLoader;
import ad.report.monitor.AdContainer;
import app.util.AppContext;
import app.util.DebugLog;
import app.util.ScreenSizes;
import app.util.ThreadPools;
import app.assets.loader.ThreadUtils;
import app.util.ViewUtils;
import app.error.ErrorInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdController {

    /**
     * Holds the handler from AppContext.getWorkHandler; refreshTask is posted to it and removed
     * from it.
     */
    public Handler         mainHandler;
    public RefreshTask     refreshTask;
    public CacheController imageLoader;
    public AdContainer<BaseAdInfo> adLoader;
    public ViewGroup       adContainer;
    public Activity        activity;
    public BannerAdController2  nativeLoader;
    public BannerAdPresenter    templateLoader;

    /**
     * Refresh requests still allowed. It is set from getCirculationMaxTime on the first show and
     * decremented only by a visible refresh; at zero the cycle stops rescheduling.
     */
    public int      remainingCirculation;
    /**
     * The ad whose template type decides which presenter is used. It is set by the initial load
     * and replaced by getRenderedAd when a refreshed ad renders successfully.
     */
    public BaseAdInfo currentAd;
    /**
     * The latest refreshed ad handed to a presenter; it becomes currentAd only after
     * onRenderSuccess.
     */
    public BaseAdInfo getRenderedAd;
    public boolean  isFirstShow = true;
    /**
     * Delay in milliseconds passed to postDelayed; a value of zero or less disables refreshing.
     */
    public long     refreshInterval;
    public BannerAd.BannerLoadListener       loadListener;
    public ImageLoadCallback                 imageCallback;
    public InteractionListenerWrapper bannerInteractionWrapper;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Set before the Application null check, so a registration that fails is not retried on a
     * later show.
     */
    public boolean  lifecycleRegistered = false;
    /**
     * Cleared when the matching activity pauses so that a running RefreshTask does not repost
     * itself; set again on resume.
     */
    public boolean  isActive = true;
    public String adSlotId;

    /**
     * Both presenters receive the same AdContainer instance, and refreshTask is created once so
     * that removeCallbacks can always target the one pending run.
     */
    public BannerAdController() {
        Context ctx = AppContext.getAppContext();
        adLoader = new AdContainer<>(ctx, Base64DecryptUtils.decrypt(new byte[]{}, 74));
        nativeLoader = new BannerAdController2(ctx, adLoader);
        templateLoader = new BannerAdPresenter(ctx, adLoader);
        imageLoader = AppCacheManager.getInstance();
        mainHandler = AppContext.getWorkHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * Starts the initial load. Success is routed to handleAdList; failure goes directly to
     * notifyLoadFailed on whichever thread HttpLoader calls back on.
     */
    public void loadAd(String slotId, BannerAd.BannerLoadListener listener) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 42));
        loadListener = listener;
        this.adSlotId = slotId;

        TaskPayload payload = new TaskPayload();
        payload.version = 1;
        payload.name = adSlotId;
        // Only the initial request sets path; requestAd leaves it unset.
        payload.path = String.valueOf(0);
        payload.request = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> list) {
                handleAdList(list);
            }

            @Override
            public void onFailed(ErrorInfo error) {
                notifyLoadFailed(error);
            }
        };
        HttpLoader.getInstance().onResponse(payload);
    }

    public void show(Activity activity, ViewGroup container, float widthPercent,
                     BannerAd.BannerInteractionListener listener) {
        // A null container is only logged, and execution continues into the presenter call.
        if (container == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 51));
        }

        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 226));
        this.activity = activity;
        adContainer = container;
        bannerInteractionWrapper = new InteractionListenerWrapper(listener);

        // The template-type test picks the presenter. renderAd and isAdVisible repeat the same
        // test on currentAd, so refreshes and visibility checks go to the presenter that showed
        // the ad.
        if (ScreenSizes.isExcludedKey(currentAd.getTemplateType())) {
            templateLoader.show(activity, currentAd, adContainer, widthPercent, bannerInteractionWrapper);
        } else {
            nativeLoader.showBanner(activity, currentAd, adContainer, widthPercent, bannerInteractionWrapper);
        }

        // Registration happens after the presenter call, because registerLifecycle reads
        // this.activity to capture the class name.
        registerLifecycle();
    }

    /**
     * Sits between the presenters and the caller's listener so render and show events can drive
     * the refresh cycle; each event is forwarded only when a caller listener exists.
     */
    public class InteractionListenerWrapper implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener wrappedListener;

        public InteractionListenerWrapper(BannerAd.BannerInteractionListener listener) {
            wrappedListener = listener;
        }

        @Override
        public void onRenderFail(int code, String message) {
            DebugLog.logError(
                    Base64DecryptUtils.decrypt(new byte[]{}, 46),
                    HexDecryptUtils.decrypt(new byte[]{}, 19) + code + Base64DecryptUtils.decrypt(new byte[]{}, 82) + message);

            if (wrappedListener != null) {
                wrappedListener.onRenderFail(code, message);
            }
        }

        @Override
        public void onRenderSuccess() {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 46),
                    HexDecryptUtils.decrypt(new byte[]{}, 83));

            // Promotes the refreshed ad, so later template checks and interval reads use the ad
            // that is now on screen.
            if (getRenderedAd != null) {
                currentAd = getRenderedAd;
            }

            if (wrappedListener != null) {
                wrappedListener.onRenderSuccess();
            }
        }

        @Override
        public void onAdShow() {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 100));

            if (wrappedListener != null) {
                wrappedListener.onAdShow();
            }

            // The first show takes both budget and interval from currentAd; later shows refresh
            // only the interval from the newest ad and never reset the budget. Example: max 3 and
            // interval 30000 allow at most three visible refreshes, spaced 30 seconds apart.
            if (isFirstShow) {
                isFirstShow = false;
                if (currentAd != null) {
                    remainingCirculation = currentAd.getCirculationMaxTime();
                    refreshInterval      = currentAd.getRefreshInterval();
                }
            } else if (getRenderedAd != null) {
                refreshInterval = getRenderedAd.getRefreshInterval();
            }

            // Every show schedules a run, and RefreshTask also reposts itself, so two runs can be
            // queued; the removeCallbacks at the start of run collapses them.
            postRefresh();
        }

        @Override
        public void onAdClick() {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 187));

            if (wrappedListener != null) {
                wrappedListener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 85));

            if (wrappedListener != null) {
                wrappedListener.onAdDismiss();
            }
        }
    }

    /**
     * 轮播刷新任务
     */
    public class RefreshTask implements Runnable {

        @Override
        public void run() {
            // Any exception is swallowed without a repost, which ends the cycle until postRefresh
            // is called again.
            try {
                // Drops any other pending copy of this runnable, leaving only the run scheduled
                // below.
                mainHandler.removeCallbacks(this);
                if (remainingCirculation > 0 && refreshInterval > 0) {
                    // When the banner is not visible enough, no request is sent and no budget is
                    // spent, but the task still reposts to check again after the interval.
                    if (isAdVisible()) {
                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 120));
                        requestAd();
                        remainingCirculation--;
                    } else {
                        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 178));
                    }
                    // After a pause isActive is false, so the task is not rescheduled;
                    // onActivityResumed restarts it through postRefresh.
                    if (isActive) {
                        mainHandler.postDelayed(refreshTask, refreshInterval);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 请求广告
     */
    public final void requestAd() {
        // Requests a replacement ad for the same slot. An empty result or a failure is only
        // logged, and the banner on screen stays as it is.
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 3));

        TaskPayload payload = new TaskPayload();
        payload.version = 1;
        payload.name = adSlotId;
        payload.request = new AdLoadCallback() {

            @Override
            public void onSuccess(final List<BaseAdInfo> adInfoList) {
                // Image lookup and download setup run on the executor instead of the loader's
                // callback thread; only the first ad in the list is used.
                ThreadPools.executor.submit(new Runnable() {

                    @Override
                    public void run() {
                        if (adInfoList == null || adInfoList.size() == 0) {
                            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 25));
                            return;
                        }

                        BaseAdInfo ad = adInfoList.get(0);
                        prepareAdImage(ad);
                    }
                });
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 18), new Object[]{});
            }
        };

        HttpLoader.getInstance().onResponse(payload);
    }

    /**
     * 绑定广告对象
     */
    public final void handleAdList(final List<BaseAdInfo> adInfoList) {
        // Runs on the executor. An empty list or a null first ad is reported as ERROR_2001 through
        // the UI thread; otherwise the DSP weight is handed over before the image load starts, so
        // it reaches the listener before onBannerAdLoadSuccess.
        ThreadPools.executor.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 100));
                if (adInfoList == null || adInfoList.size() <= 0) {
                    postLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo adInfo = adInfoList.get(0);
                if (adInfo == null) {
                    postLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                invokeDspWeight(adInfo);
                loadAdImageAsync(adInfo);
            }
        });
    }

    /**
     * Refresh-path image step. A cached file renders at once; otherwise a URL-filtered listener is
     * added, then the download is queued, and rendering happens when that URL completes.
     */
    public final void prepareAdImage(final BaseAdInfo adInfo) {
        final String imageUrl      = adInfo.getAssetImageUrl();
        String cachedPath = imageLoader.getCachedFile(imageUrl, adInfo.isUseMsaDiskLruCache());

        if (!TextUtils.isEmpty(cachedPath)) {
            DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 113), new Object[]{});

            adInfo.setImgLocalPath(cachedPath);
            renderAd(adInfo);
            return;
        }

        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 103), new Object[]{});

        imageLoader.addListener(new CacheController.CacheListener() {

            @Override
            public void onFailed(String url) {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 94), new Object[]{});
                // The cache reports events for every URL, so only this ad's URL removes the
                // listener. A failed refresh renders nothing and leaves the current banner in
                // place.
                if (TextUtils.equals(imageUrl, url)) {
                    imageLoader.removeListener(this);
                }
            }

            @Override
            public void onSuccess(String url) {
                if (TextUtils.equals(imageUrl, url)) {
                    adInfo.setImgLocalPath(imageLoader.getCachedFile(url, adInfo.isUseMsaDiskLruCache()));
                    renderAd(adInfo);
                    imageLoader.removeListener(this);
                }
            }
        });
        imageLoader.queueDownload(imageUrl, adInfo.isUseMsaDiskLruCache());
    }

    /**
     * Visibility is measured on the container of the presenter that matches currentAd's template
     * type.
     */
    public final boolean isAdVisible() {
        ViewGroup bannerContainer;
        if (ScreenSizes.isExcludedKey(currentAd.getTemplateType())) {
            bannerContainer = templateLoader.getContainer();
        } else {
            bannerContainer = nativeLoader.getContainer();
        }
        // The threshold is the float 0.2f widened to double.
        boolean visible = ViewUtils.isVisibleEnough(bannerContainer, 0.20000000298023224);
        return visible;
    }

    /**
     * Stores the ad as getRenderedAd before handing it over, so onRenderSuccess can promote it.
     * The presenter is chosen by currentAd's type, not the new ad's.
     */
    public final void renderAd(BaseAdInfo adInfo) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 125));

        getRenderedAd = adInfo;
        if (ScreenSizes.isExcludedKey(currentAd.getTemplateType())) {
            templateLoader.onAdReady(adInfo);
        } else {
            nativeLoader.refreshAd(adInfo);
        }
    }

    /**
     * Completes the initial load only: it records the ad and reports success on the UI thread.
     */
    public final void onAdReady(BaseAdInfo adInfo) {
        currentAd = adInfo;
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Logs the error code and message, and tolerates a null listener.
     */
    public final void notifyLoadFailed(ErrorInfo errorInfo) {
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 82) + errorInfo.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 106) + errorInfo.getErrorMsg();
        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 224), logMessage);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    /**
     * Moves failures found on executor threads onto the UI thread before notifying the listener.
     */
    public final void postLoadError(final ErrorInfo errorInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        });
    }

    /**
     * Initial-load counterpart of prepareAdImage. It ends in onAdReady instead of renderAd, and a
     * download failure is reported as ERROR_3000 through ImageLoadCallback.
     */
    public final void loadAdImageAsync(final BaseAdInfo adInfo) {
        String imageUrl      = adInfo.getAssetImageUrl();
        String cachedPath = imageLoader.getCachedFile(imageUrl, adInfo.isUseMsaDiskLruCache());

        if (!TextUtils.isEmpty(cachedPath)) {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 75), new Object[]{});
            adInfo.setImgLocalPath(cachedPath);
            onAdReady(adInfo);
        } else {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 76), new Object[]{});
            ImageLoadCallback callback = new ImageLoadCallback(adInfo);
            imageLoader.addListener(callback);
            imageLoader.queueDownload(imageUrl, adInfo.isUseMsaDiskLruCache());
        }
    }

    /**
     * Releases both presenters, removes the lifecycle callbacks and cancels any pending refresh.
     * It also runs when the matching activity class is destroyed.
     */
    public void destroy() {
        nativeLoader.destroy();
        templateLoader.destroy();
        unregisterLifecycle();
        mainHandler.removeCallbacks(refreshTask);
    }

    /**
     * Schedules a run only when there is a current ad, budget left and a positive interval. It is
     * called from onAdShow and onActivityResumed.
     */
    public final void postRefresh() {
        if (currentAd != null && remainingCirculation > 0 && refreshInterval > 0) {
            mainHandler.postDelayed(refreshTask, refreshInterval);
        }
    }

    /**
     * Registers at most once per controller. Callbacks compare canonical class names, so any
     * instance of the showing activity's class triggers pause, resume and destroy handling.
     */
    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        Application application = AppContext.getApplication();
        if (application == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 32));
            return;
        }
        // Captured when the callbacks are first created; the same callback object is reused
        // afterwards, so the name does not change.
        final String className = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity createdActivity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity destroyedActivity) {
                    if (TextUtils.equals(className, destroyedActivity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }

                @Override
                public void onActivityPaused(Activity pausedActivity) {
                    if (TextUtils.equals(className, pausedActivity.getClass().getCanonicalName())) {
                        // Cancels the pending run; a run already executing sees isActive false and
                        // does not repost.
                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 255), className + HexDecryptUtils.decrypt(new byte[]{}, 59));
                        isActive = false;
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityResumed(Activity resumedActivity) {
                    if (TextUtils.equals(className, resumedActivity.getClass().getCanonicalName())) {
                        // postRefresh re-applies the ad, budget and interval checks before
                        // scheduling.
                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 109), className + HexDecryptUtils.decrypt(new byte[]{}, 29));
                        isActive = true;
                        postRefresh();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity savedActivity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity startedActivity) {
                }

                @Override
                public void onActivityStopped(Activity stoppedActivity) {
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterLifecycle() {
        // Nothing is unregistered when no Application is available or no callbacks were ever
        // created.
        Application application = AppContext.getApplication();
        if (application == null) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 118));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 通过反射把 DSP 权重交给加载监听器
     */
    public final void invokeDspWeight(BaseAdInfo adInfo) {
        // Ads without a DSP weight skip the hand-off entirely.
        if (adInfo.getDspWeight() == null) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 96));
            return;
        }

        try {
            // The call is made only when the listener's class string contains the marker. The
            // target class is resolved by name, its public one-argument JSONArray method is
            // invoked on the listener, and any reflection failure is logged without stopping the
            // load.
            if (loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                Class<?> targetClass =
                        Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 128));
                Method method = targetClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 98), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception ex) {
            DebugLog.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 71), ex);
        }
    }

    /**
     * Initial-load image listener bound to one ad. It reacts only to that ad's URL, reports
     * success through onAdReady or failure as ERROR_3000, and then removes itself from the cache.
     */
    public class ImageLoadCallback implements CacheController.CacheListener {
        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailed(String url) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 12) + url);

            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                postLoadError(new ErrorInfo(MimoAdError.ERROR_3000));
                imageLoader.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onSuccess(String url) {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 85), new Object[]{});
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageLoader.getCachedFile(url, adInfo.isUseMsaDiskLruCache()));
                onAdReady(adInfo);
                imageLoader.removeListener(this);
                imageCallback = null;
            }
        }
    }
}
