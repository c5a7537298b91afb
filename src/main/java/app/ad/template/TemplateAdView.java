/*
 * Renders an HTML ad template into a caller-supplied container and relays what happens to it.
 * render stores the ad, container and listener, then on the UI thread builds a WebTemplateView,
 * loads the ad's H5 template, attaches it and reports a view. The page's actions arrive through
 * the TemplateActionListener from getActionListener. It routes clicks through the click handler
 * and event tracker, removes the view on close, and opens permission or privacy pages in a web
 * activity. Every callback reads the fields that render sets, so render must run first; destroy
 * unregisters the click handler's receivers and empties the container.
 */
package app.ad.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.template.web.WebTemplateView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.analytics.AnalyticsReporter;
import app.util.ActivityUtils;
import app.util.AppContext;
import app.util.DebugLog;
import app.assets.loader.ThreadUtils;
import ads.sdk.core.internal.impl.cache.AdInfoStore;
import app.core.AppSdkManager;
import ads.sdk.core.internal.impl.click.AdClickHandler;
import ad.report.monitor.AdContainer;

public class TemplateAdView {
    public ViewGroup container;
    public WebTemplateView templateView;
    public BaseAdInfo adInfo;
    public AdClickHandler<BaseAdInfo> renderer;
    public AdContainer<BaseAdInfo> eventTracker;
    public TemplateAd.TemplateAdInteractionListener adListener;
    /**
     * Wall-clock milliseconds taken when render starts; each analytics report made here carries
     * this value.
     */
    public long loadTime;

    /**
     * The tracker is built first because the click handler takes it as a constructor argument, so
     * both share one tracker bound to the application context.
     */
    public TemplateAdView() {
        Context context = AppContext.getAppContext();
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 217);

        eventTracker = new AdContainer<>(context, key);
        renderer = new AdClickHandler<>(context, eventTracker);
    }

    /**
     * Clicks are sent with the asynchronous monitor call plus the template view's event info, and
     * all other events with the plain call; with no tracker nothing is sent.
     */
    public final void dispatchEvent(AdEvent event){
        if (eventTracker == null){
            return;
        }
        if (event == AdEvent.CLICK){
            eventTracker.sendMonitorAsync(event, adInfo, templateView.getViewEventInfo());
        } else {
            eventTracker.sendMonitor(event, adInfo);
        }
    }

    /**
     * Logs the error code and message, reports a failure to analytics only when an ad is set, then
     * hands the same code and message to the listener's render-failed callback.
     */
    public final void onRenderError(MimoAdError errorInfo) {
        String msg = new StringBuilder()
                .append(HexDecryptUtils.decrypt(new byte[]{}, 248))
                .append(errorInfo.ERROR_CODE)
                .append(HexDecryptUtils.decrypt(new byte[]{}, 191))
                .append(errorInfo.ERROR_MSG)
                .toString();
        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 20), msg);

        if (adInfo != null) AnalyticsReporter.reportAdEvent(
            adInfo.getUpId(), adInfo,
            HexDecryptUtils.decrypt(new byte[]{}, 134),
            Base64DecryptUtils.decrypt(new byte[]{}, 224),
            loadTime,
            Base64DecryptUtils.decrypt(new byte[]{}, 122)
        );

        if (adListener != null) {
            adListener.onAdRenderFailed(errorInfo.ERROR_CODE, errorInfo.ERROR_MSG);
        }
    }

    /**
     * Reached only after the template is attached; it sends the VIEW monitor event, then the
     * analytics report, then the listener's show callback, in that order.
     */
    public final void notifyShown() {
        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 210));
        dispatchEvent(AdEvent.VIEW);

        AnalyticsReporter.reportAdEvent(
            adInfo.getUpId(), adInfo,
            HexDecryptUtils.decrypt(new byte[]{}, 53),
            Base64DecryptUtils.decrypt(new byte[]{}, 64),
            loadTime,
            ""
        );

        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    /**
     * Unregisters the click handler's receivers and clears the container; both steps are skipped
     * if their field is null.
     */
    public void destroy() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 111));

        if (renderer != null) {
            renderer.unregisterReceivers();
        }

        if (container != null) {
            container.removeAllViews();
        }
    }

    public void render(BaseAdInfo adInfo, ViewGroup container,
                       TemplateAd.TemplateAdInteractionListener listener) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 94));
        // Taken before the work is posted to the UI thread, so it marks when render was called
        // rather than when the view was built.
        loadTime = System.currentTimeMillis();

        this.container = container;
        this.adInfo = adInfo;
        // A null ad skips the launch activity here and is reported as ERROR_3008 inside the
        // UI-thread block below.
        if (adInfo != null) {
            this.adInfo.setLaunchActivity(AppSdkManager.getInstance().getCurrentActivity());
        }
        this.adListener = listener;

        // The fields are assigned before posting, so this runnable and the later listener
        // callbacks all see the new ad, container and listener.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first makes a repeated render replace the previous template instead
                    // of stacking a second one.
                    TemplateAdView.this.container.removeAllViews();
                    templateView = new WebTemplateView(AppContext.getAppContext());
                    // A missing ad or an empty template ends through onRenderError with
                    // ERROR_3008, so no view is attached and the listener hears of the failure
                    // once.
                    if (adInfo == null) {
                        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 58));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 243));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // The listener is attached before the HTML is loaded, so the page has a
                    // receiver for its actions from the start.
                    templateView.setTemplateUIControllerAdListener(getActionListener());
                    templateView.loadHtml(adInfo.getH5Template());
                    TemplateAdView.this.container.addView(templateView);

                    notifyShown();
                } catch (Exception e) {
                    DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 85), e);

                    if (adListener != null) {
                        adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Each call returns a new listener that reads this object's fields when it is invoked, not
     * when it was created.
     */
    public final TemplateActionListener getActionListener(){
        return new TemplateActionListener() {
            @Override
            public void onClick(String area) {
                ClickAreaType type = ClickAreaType.typeOf(area);

                // The click handler may veto the click for this area; a vetoed click sends no
                // monitor event and no listener callback.
                if (!renderer.isClickAllowed(adInfo, type)) {
                    return;
                }

                renderer.onAdClick(adInfo, type);
                dispatchEvent(AdEvent.CLICK);

                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onClose() {
                // View removal and the CLOSE event are posted to the UI thread, but onAdDismissed
                // runs at once on the calling thread, so the listener can hear of dismissal before
                // the view is gone.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;

                        dispatchEvent(AdEvent.CLOSE);
                    }
                });

                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onPermissionClick() {
                openWebPage(adInfo.getAppPermission());
            }

            @Override
            public void onPrivacyClick() {
                openWebPage(adInfo.getAppPrivacy());
            }
        };
    }

    /**
     * Returns silently for an empty URL, a missing container, or a host activity that is null or
     * dead; exceptions during launch are logged and not rethrown.
     */
    public final void openWebPage(String url) {
        try {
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

            // The intent carries only the ad's id, so the ad itself is put in AdInfoStore under
            // that id before the activity starts.
            AdInfoStore.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK lets the web activity start as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 145), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 110), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 180));

            activity.startActivity(intent);

            DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{0x23, 0x46, 0x2b, 0x5b, 0x37, 0x56, 0x22, 0x47, 0x12, 0x5b, 0x18, 0x77, 0x19, 0x6d, 0x1f, 0x70, 0x1c, 0x70, 0x15, 0x67}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 125));
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 210), e);
        }
    }

    /**
     * Actions the template page can trigger; TemplateJsBridge calls them, and getActionListener
     * supplies the implementation.
     */
    public interface TemplateActionListener {
        void onClose();
        void onClick(String area);
        void onPrivacyClick();
        void onPermissionClick();
    }

}
