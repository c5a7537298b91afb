/*
 * Loads and shows one splash ad at a time through the mediation SDK's splash API. A shared
 * instance keeps the current AdInfo, placement and container, so a new load replaces them.
 * showSplash picks an activity, builds the config, puts a full-screen container either in the host
 * bridge or in the app's registered container, and starts the load. The listener forwards show,
 * click, skip, dismiss and error to the AdInfo, or reports them as actions when there is none.
 * Skip, dismiss and error all end in destroy; a click does not.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;
import app.base.ads.agent.AdSlotManager;
import app.assets.loader.DebugLog;
import app.util.ui.ViewRecycler;
import app.config.xml.SplashConfig;
import app.core.AppSdkManager;

public class SplashAdManager {
    public static SplashAdManager instance;
    public String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 24);
    public String placementId;
    /**
     * AdInfo of the splash in progress. It is replaced on each load and never cleared, so destroy
     * and the listener use whichever was set last.
     */
    public AdInfo callback;
    public View adView;
    public FrameLayout adContainer;

    public static String getPlacementId(SplashAdManager manager) {
        return manager.placementId;
    }

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public static AdInfo getCallback(SplashAdManager manager) {
        return manager.callback;
    }

    public static String getLogPrefix(SplashAdManager manager) {
        return manager.logPrefix;
    }

    /**
     * Does nothing; requestSplash in SplashAdFacade only reaches this method.
     */
    public void onAttach(AdInfo adInfo) {
    }

    public void load(AdInfo adInfo) {
        callback = adInfo;
        showSplash(adInfo.getPlacementId(), null);
    }

    public void loadWithContext(AdInfo adInfo, ActivityBridge activityBridge) {
        callback = adInfo;
        showSplash(adInfo.getPlacementId(), activityBridge);
    }

    public final void showSplash(String adId, ActivityBridge activityBridge) {
        Activity activity;
        // A bridge supplies its own activity. Without one, the app's current activity is used.
        if (activityBridge != null) {
            activity = activityBridge.getActivity();
        } else {
            activity = AppSdkManager.getInstance().getCurrentActivity();
        }
        if (activity == null) {
            if (callback != null) {
                callback.notifyFailed(HexDecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 73), "", "");
            } else {
                // placementId is not yet assigned for this call, so the report carries the
                // previous placement, or null on the first call.
                AdInfo.reportAction(HexDecryptUtils.decrypt(new byte[]{}, 33), AdInfo.Action.ERROR, placementId);
            }
            destroy();
            return;
        }
        placementId = adId;
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 6), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 77) + placementId);
        MMAdSplash splash = new MMAdSplash(activity, placementId);
        MMAdConfig config = new MMAdConfig();
        // Requests a 1080 by 1920 image and a splash timeout of 6000.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.supportDeeplink = true;
        config.splashAdTimeOut = 6000;
        config.setSplashActivity(activity);

        adContainer = new FrameLayout(activity);
        try {
            // The container is either handed to the host bridge or added to the app's own
            // container.
            if (activityBridge != null) {
                activityBridge.showView(adContainer, HexDecryptUtils.decrypt(new byte[]{}, 226));
            } else {
                // No host bridge: attach the container with a placeholder view to the app's own container
                adView = SplashConfig.getInstance().createSplashViewSimple(AppSdkManager.getInstance().getContext(), false);
                if (adView != null) {
                    adContainer.addView(adView, new FrameLayout.LayoutParams(-1, -1));
                }
                HandlerRegistry.getInstance().getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 29)).addView(adContainer, new ViewGroup.LayoutParams(-1, -1));
            }

            config.setSplashContainer(adContainer);
            // As an Android color int, -1 is opaque white.
            config.sloganColor = -1;
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 245), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 76));
        splash.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 181), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 60));
                if (callback != null) {
                    // The show and show-complete events are sent together when the ad appears.
                    callback.onShow();
                    callback.onShowComplete();
                } else {
                    // With no AdInfo, the show is reported twice, once as SHOW and once as
                    // SHOW_STAT.
                    AdInfo.reportAction(Base64DecryptUtils.decrypt(new byte[]{}, 248), AdInfo.Action.SHOW, getPlacementId(SplashAdManager.this));
                    AdInfo.reportAction(HexDecryptUtils.decrypt(new byte[]{}, 53), AdInfo.Action.SHOW_STAT, getPlacementId(SplashAdManager.this));
                }
            }

            @Override
            public void onAdSkip() {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 116), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 7));
                if (callback != null) {
                    callback.onDismiss();
                }
                SplashAdManager.finishAd(SplashAdManager.this);
            }

            @Override
            public void onAdDismissed() {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 137), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 132));
                if (callback != null) {
                    callback.onDismiss();
                }
                SplashAdManager.finishAd(SplashAdManager.this);
            }

            @Override
            public void onAdClicked() {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 239), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 165));
                if (callback != null) {
                    // A click is only passed on; the ad stays up until a skip, dismiss or error.
                    callback.onClick();
                } else {
                    AdInfo.reportAction(Base64DecryptUtils.decrypt(new byte[]{}, 221), AdInfo.Action.CLICK, getPlacementId(SplashAdManager.this));
                }
            }

            @Override
            public void onError(MMAdError mMAdError) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 94), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 23) + mMAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 252) + mMAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 165) + mMAdError.errorMessage);
                if (callback != null) {
                    // The error code goes in the third argument. The external code and the message
                    // are joined into the fourth.
                    callback.notifyFailed(Base64DecryptUtils.decrypt(new byte[]{}, 39), "", String.valueOf(mMAdError.errorCode), HexDecryptUtils.decrypt(new byte[]{}, 223) + mMAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 82) + mMAdError.errorMessage);
                } else {
                    AdInfo.reportAction(Base64DecryptUtils.decrypt(new byte[]{}, 128), AdInfo.Action.ERROR, getPlacementId(SplashAdManager.this));
                }
                SplashAdManager.finishAd(SplashAdManager.this);
            }
        });
    }

    public static void finishAd(SplashAdManager splashAdManager) {
        splashAdManager.destroy();
    }

    // Closes the ad slot (or reports the close) and recycles the splash container
    public final void destroy() {
        // With an AdInfo, its slot is closed and it is released. Without one, only a CLOSE action
        // is reported for the last placement.
        if (callback != null) {
            AdSlotManager.getInstance().closeSlot(callback.getSlotId());
            callback.release();
        } else {
            AdInfo.reportAction(Base64DecryptUtils.decrypt(new byte[]{}, 9), AdInfo.Action.CLOSE, placementId);
        }
        // The container is recycled on every path, including the early return in showSplash before
        // a container was made on this call.
        ViewRecycler.recycle(adContainer);
    }
}
