package app.nativead.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import app.ad.overlay.ViewExposureTracker;
import ad.report.monitor.AdContainer;
import ads.sdk.core.internal.impl.click.AdClickHandler;
import app.core.AppSdkManager;
import app.util.AppContext;
import app.util.DebugLog;

/**
 * The NativeAdPresenter class manages the interactions between the native ad view and the ad event tracking.
 */
public class NativeAdPresenter {

    public BaseAdInfo adInfo;

    public NativeAd.NativeAdInteractionListener listener;

    public View adView;

    public ViewExposureTracker showTask;

    public AdContainer<BaseAdInfo> adDataCache;

    public AdClickHandler<BaseAdInfo> eventTracker;

    public Handler handler;


    /**
     * Constructor for the NativeAdPresenter class.
     */
    public NativeAdPresenter() {
        Context context = AppContext.getAppContext();
        adDataCache = new AdContainer<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 58));
        eventTracker = new AdClickHandler<>(context, adDataCache);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Binds the native ad view and listener to the presenter.
     * @param view The native ad view.
     * @param listener The listener for native ad events.
     */
    public void bind(View view, NativeAd.NativeAdInteractionListener listener) {
        this.adView = view;
        this.listener = listener;
        setupClick();

        // Watch the ad view and report when it is shown
        showTask = new ViewExposureTracker(handler, adView, new ViewExposureTracker.ExposureListener() {
            @Override
            public void onAdShow() {
                if (null != adInfo){
                    adInfo.setLaunchActivity(AppSdkManager.getInstance().getActivity());
                }
                notifyShown();
            }
        });

        handler.removeCallbacks(showTask);
        handler.post(showTask);
    }

    /**
     * Destroys the event tracker and cancels the pending ad view show task.
     */
    public void release() {
        if (eventTracker != null) {
            eventTracker.unregisterReceivers();
        }

        if (showTask != null) {
            handler.removeCallbacks(showTask);
        }
    }

    /**
     * Sends an ad event to the ad data cache.
     *
     * @param event The ad event to report.
     */
    public final void sendEvent(AdEvent event) {
        // debug
        DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 42));
        adDataCache.sendMonitor(event, adInfo);
    }

    /**
     * Sets up the ad click listener and tracks the click event.
     */
    public final void setupClick() {
        if (adView == null) {
            return;
        }

        adView.requestFocus();
        // Set click listener to ad view
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send ad click event
                sendEvent(AdEvent.CLICK);

                // Track the click
                eventTracker.postClick(adInfo);
                // Call the onAdClick method of the ad interaction listener
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    /**
     * Notifies the native ad listener that the ad is being shown and generates an ad view event.
     */
    public final void notifyShown() {
        // Generate ad view event
        sendEvent(AdEvent.VIEW);

        // Call the onAdShow method of the ad interaction listener
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void setAdInfo(BaseAdInfo adInfo){
        this.adInfo = adInfo;
    }
    
}
