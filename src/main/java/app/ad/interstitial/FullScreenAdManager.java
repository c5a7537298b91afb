/*
 * Loads full-screen interstitial ads through the mediation SDK and shows them later, keyed by the
 * AdInfo id. loadAd sizes an MMAdConfig for landscape or portrait, and on success stores the ad in
 * ads, reports it loaded and calls showWhenReady. showAd finds that stored ad, installs a listener
 * that reports show, click and close, and removes and destroys the ad on close or render failure,
 * then shows it after 500 ms. showAd finds nothing unless a load for the same id has succeeded
 * first; releaseAd and destroyAd are the teardown paths.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import ads.base.agent.AdManager2;
import app.assets.loader.MainHandler;
import app.assets.loader.DebugLog;
import app.core.AppSdkManager;
import app.config.xml.SplashConfig;

public class FullScreenAdManager {

    /**
     * One flag for the whole manager, so it tracks only the latest showAd call: showAd clears it,
     * onAdShown sets it, and onAdClosed reads it.
     */
    public boolean adShown;
    /**
     * Entries are added when a load succeeds and removed on close, on render failure or by
     * destroyAd.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    public void loadAd(final AdInfo adInfo) {
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 137) + adInfo.getId());
        // The activity is passed to setInsertActivity below; without one the request is reported
        // as an error and no load starts.
        final Activity activity = AppSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 35));
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 88), "", "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;

        adConfig.setInsertActivity(activity);
        // Page index 0 picks landscape, so image and view are both 1920 wide and 1080 high; any
        // other index swaps them to 1080 by 1920 and picks vertical video.
        boolean isBaseConfigIndex = SplashConfig.getInstance().getPageIndex() == 0;
        if (isBaseConfigIndex) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // The ad is built on the application context with the placement id, and onCreate runs
        // before load.
        MMAdFullScreenInterstitial fullScreenAd = new MMAdFullScreenInterstitial(AppSdkManager.getInstance().getApplication(), adInfo.getPlacementId());
        fullScreenAd.onCreate();
        fullScreenAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 208) + error.errorCode
                        + HexDecryptUtils.decrypt(new byte[]{}, 19) + error.toString() + HexDecryptUtils.decrypt(new byte[]{}, 105) + error.errorMessage);

                // A failed load stores nothing in ads, so a later showAd for this id reports an
                // error.
                adInfo.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 26), "", error.errorCode + "", HexDecryptUtils.decrypt(new byte[]{}, 216) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 118) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 28) + adInfo.getId());
                // put replaces any ad already held under the same id; the ad must be stored before
                // showWhenReady, since that may lead to showAd looking it up.
                ads.put(adInfo.getId(), fullScreenInterstitialAd);
                adInfo.reportLoaded();
                adInfo.showWhenReady();
            }
        });
    }

    public void showAd(final AdInfo adInfo, final ActivityBridge bridge) {
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 247) + adInfo.getId());
        // The lookup happens before the activity check, but either failure returns before any
        // listener is set.
        final MMFullScreenInterstitialAd fullScreenInterstitialAd = ads.get(adInfo.getId());
        if (bridge.getActivity() == null) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 92));
            adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 73), "", "");
            return;
        }
        if (fullScreenInterstitialAd == null || bridge.getActivity() == null) {
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 215));
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 216), "", "");
            return;
        }

        // Cleared before the listener is set so that a close is reported only if this showing
        // actually started.
        adShown = false;
        fullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 204) + adInfo.getId());
                adShown = true;
                adInfo.reportShow();
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd fullScreenInterstitialAd, int i, String message) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 35) + i + Base64DecryptUtils.decrypt(new byte[]{}, 31) + message);
                adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 171), "", i + "", message);
                // A render failure removes and destroys the ad without reporting a close, because
                // onAdClosed is not the path taken here.
                ads.remove(adInfo.getId());
                fullScreenInterstitialAd.onDestroy();
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 199));
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 244));
                adInfo.reportClick();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 115));
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 254));
                // Without a prior onAdShown, for example when the ad closes before it appears,
                // reportClose is skipped, but the AdInfo is still recycled.
                if (adShown) {
                    adInfo.reportClose();
                }
                adInfo.recycle();
                // Removing the entry before onDestroy means a later showAd for the same id finds
                // nothing and reports an error.
                ads.remove(adInfo.getId());
                fullScreenInterstitialAd.onDestroy();
            }
        });
        // Showing is deferred by 500 ms, and the activity is read from the bridge again when the
        // task runs, so it may differ from the one checked above.
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                fullScreenInterstitialAd.showAd(bridge.getActivity());
            }
        }, 500L);
    }

    /**
     * A null adInfo is ignored; otherwise the AdInfo is recycled, any stored ad is destroyed, and
     * the ad is removed from AdManager2 by its key rather than its id.
     */
    public void releaseAd(final AdInfo adInfo) {
        if (adInfo != null) {
            adInfo.recycle();
            MMFullScreenInterstitialAd fullScreenAd = ads.get(adInfo.getId());
            if (fullScreenAd != null) {
                fullScreenAd.onDestroy();
            }
            AdManager2.getInstance().removeAd(adInfo.getKey());
        }
    }

    /**
     * The entry is removed before onDestroy; if adInfo is null or no ad is stored under the id,
     * the resulting exception is caught and discarded.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            final int id = adInfo.getId();
            MMFullScreenInterstitialAd fullScreenAd = ads.get(id);
            ads.remove(id);
            fullScreenAd.onDestroy();
        } catch (Exception e) {
        }
    }

    public boolean hasPermissions(String... perms) {
        return true;
    }
}
