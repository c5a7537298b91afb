/*
 * Gives callers one entry point for splash ads and forwards most requests to the shared
 * SplashAdManager.
 */
package app.ad.interstitial;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import app.base.ads.agent.AdSlotManager;

public class SplashAdFacade {
    public void requestSplash(AdInfo adInfo) {
        SplashAdManager.getInstance().onAttach(adInfo);
    }

    public boolean checkPermissions(String... permissions) {
        // Returns true for any permissions, including none; nothing is checked.
        return true;
    }

    public void loadSplash(AdInfo adInfo) {
        SplashAdManager.getInstance().load(adInfo);
    }

    public void finishSplash(AdInfo adInfo) {
        // A null adInfo is ignored. Otherwise it is released first and its slot is closed after.
        if (adInfo != null) {
            adInfo.release();
            AdSlotManager.getInstance().closeSlot(adInfo.getSlotId());
        }
    }

    public void showSplashInActivity(AdInfo adInfo, ActivityBridge activityBridge) {
        SplashAdManager.getInstance().loadWithContext(adInfo, activityBridge);
    }

    /**
     * Unlike finishSplash, there is no null check, so adInfo must not be null.
     */
    public void releaseSplash(AdInfo adInfo) {
        adInfo.dispose();
    }
}
