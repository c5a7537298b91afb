/*
 * Fills each agent slot of BaseAdProvider with an anonymous handler that forwards to the managers
 * held by SyncManager. The banner's prepare step and the interstitial, reward video and splash
 * loads go through whenStarted. whenStarted runs the load at once if the mediation SDK has
 * started; otherwise it starts the SDK with the ad's app id and loads from the success callback.
 * Shows, releases and aborts go straight to the managers. Aborts look the ad up by id in
 * HandlerRegistry and do nothing when no record exists.
 */
package app.ad.interstitial;

import android.app.Activity;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import ads.base.agent.BaseAdProvider;
import ads.base.core.agent.HandlerRegistry;
import app.callback.base.ActionHandler;
import app.callback.base.ItemHandler;
import app.callback.base.StateHandler;
import app.callback.base.SyncHandler;
import app.callback.base.TaskHandler;

/**
 * The Xiaomi ad-mediation provider: fills each agent slot of BaseAdProvider with the manager of that ad type
 * (SyncManager holds them). Loads wait until the mediation SDK has started.
 */
public class MediationAdProvider extends BaseAdProvider {

    // The provider name an ad config gives
    public static final String NAME = "mediation";

    public MediationAdProvider() {
        // Only onPrepare goes through the start check; onRun and onFinish call the banner manager
        // directly.
        baseBannerAgent = new TaskHandler() {
            @Override
            public void onPrepare(final AdInfo adInfo) {
                whenStarted(adInfo, new Runnable() {
                    @Override
                    public void run() {
                        sync().receiptHandler.reloadAd(adInfo);
                    }
                });
            }

            @Override
            public void onRun(AdInfo adInfo, ActivityBridge activityBridge) {
                sync().receiptHandler.loadBannerDelayed(adInfo, activityBridge);
            }

            @Override
            public void onFinish(AdInfo adInfo) {
                sync().receiptHandler.retainAd(adInfo);
            }

            @Override
            public void abort(int id) {
                AdInfo adInfo = HandlerRegistry.getInstance3().getAdItem(id);
                if (adInfo != null) {
                    sync().receiptHandler.removeAd(adInfo);
                }
            }
        };
        // Both interstitial variants are full-screen ads
        baseIntersitialAgent = new ItemHandler() {
            // onCreate and onUpdate both start a fresh full-screen load through the start check.
            @Override
            public void onCreate(AdInfo adInfo) {
                loadFullScreen(adInfo);
            }

            @Override
            public void onUpdate(AdInfo adInfo) {
                loadFullScreen(adInfo);
            }

            @Override
            public void onBind(AdInfo adInfo) {
                sync().statusHandler.showAd(adInfo, HandlerRegistry.getInstance3().createAdListener(adInfo));
            }

            @Override
            public void onSelect(AdInfo adInfo) {
                // onSelect shows exactly as onBind does, and onRemove below releases exactly as
                // onRelease does.
                onBind(adInfo);
            }

            @Override
            public void onRelease(AdInfo adInfo) {
                sync().statusHandler.releaseAd(adInfo);
            }

            @Override
            public void onRemove(AdInfo adInfo) {
                onRelease(adInfo);
            }

            @Override
            public void abort(int id) {
                AdInfo adInfo = HandlerRegistry.getInstance3().getAdItem(id);
                if (adInfo != null) {
                    // An aborted full-screen ad is destroyed in both statusHandler and
                    // errorHandler.
                    sync().statusHandler.destroyAd(adInfo);
                    sync().errorHandler.destroyAd(adInfo);
                }
            }
        };
        // For reward video only the load waits for the SDK. Show and close go straight to
        // reportHandler, and both close and abort destroy the ad.
        baseRewardVideoAgent = new StateHandler() {
            @Override
            public void onChange(final AdInfo adInfo) {
                whenStarted(adInfo, new Runnable() {
                    @Override
                    public void run() {
                        sync().reportHandler.loadAd(adInfo);
                    }
                });
            }

            @Override
            public void onOpen(AdInfo adInfo) {
                sync().reportHandler.showAd(adInfo, HandlerRegistry.getInstance3().createAdListener(adInfo));
            }

            @Override
            public void onClose(AdInfo adInfo) {
                sync().reportHandler.destroyAd(adInfo);
            }

            @Override
            public void abort(int id) {
                AdInfo adInfo = HandlerRegistry.getInstance3().getAdItem(id);
                if (adInfo != null) {
                    sync().reportHandler.destroyAd(adInfo);
                }
            }
        };
        baseSplashAgent = new ActionHandler() {
            @Override
            public void onStart(final AdInfo adInfo) {
                whenStarted(adInfo, new Runnable() {
                    @Override
                    public void run() {
                        sync().deliveryHandler.loadSplash(adInfo);
                    }
                });
            }

            @Override
            public void onAttach(AdInfo adInfo, ActivityBridge activityBridge) {
                sync().deliveryHandler.showSplashInActivity(adInfo, activityBridge);
            }

            @Override
            public void flush() {
                // flush finishes the splash through the static helper on the shared
                // SplashAdManager.
                SplashAdManager.finishAd(SplashAdManager.getInstance());
            }

            @Override
            public void logEvent(String code, String placementId, String adData, String status) {
                // Of logEvent's arguments only placementId is used, to show the splash for that
                // placement with a null second argument; code, adData and status are dropped.
                SplashAdManager.getInstance().showSplash(placementId, null);
            }
        };
        // Feed and template ("msg") ads: SyncManager tells them apart by the ad's action
        baseMsgAgent = new SyncHandler() {
            @Override
            public void onSyncStart(AdInfo adInfo) {
                // All five sync callbacks call handleTask and leave it to SyncManager to decide
                // from the ad what to do; abort calls processEvent instead.
                sync().handleTask(adInfo);
            }

            @Override
            public void onSyncDone(AdInfo adInfo) {
                sync().handleTask(adInfo);
            }

            @Override
            public void onSyncEnd(AdInfo adInfo) {
                sync().handleTask(adInfo);
            }

            @Override
            public void onSyncFail(AdInfo adInfo) {
                sync().handleTask(adInfo);
            }

            @Override
            public void onSyncCancel(AdInfo adInfo) {
                sync().handleTask(adInfo);
            }

            @Override
            public void abort(int id) {
                AdInfo adInfo = HandlerRegistry.getInstance3().getAdItem(id);
                if (adInfo != null) {
                    sync().processEvent(adInfo);
                }
            }
        };
    }

    /**
     * Short access to the shared SyncManager, used by every handler above.
     */
    public static SyncManager sync() {
        return SyncManager.getInstance();
    }

    /**
     * Shared by onCreate and onUpdate so that both paths load through the start check.
     */
    private void loadFullScreen(final AdInfo adInfo) {
        whenStarted(adInfo, new Runnable() {
            @Override
            public void run() {
                sync().statusHandler.loadAd(adInfo);
            }
        });
    }

    // Runs the load once the mediation SDK has started (starting it with the ad's app id when needed)
    private void whenStarted(final AdInfo adInfo, final Runnable load) {
        // The cases are checked in order. If the SDK has started, the load runs now on the
        // caller's thread. If the init count is above zero but the SDK has not started, the ad
        // gets an error and nothing loads. Otherwise init starts with this ad's app id.
        final SdkInitializer sdk = SdkInitializer.getInstance();
        if (sdk.isInitialized()) {
            load.run();
            return;
        }
        if (SdkInitializer.getInitCount(sdk) > 0) {
            // the SDK's start already failed
            adInfo.reportError("", "ad SDK not started");
            return;
        }
        sdk.init(adInfo.getAppId(), new SdkInitializer.SuccessCallback() {
            @Override
            public void onSuccess() {
                // The success callback checks again and reports the same error, without loading,
                // when the SDK still reports not started.
                if (sdk.isInitialized()) {
                    load.run();
                } else {
                    adInfo.reportError("", "ad SDK not started");
                }
            }
        });
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean init(Activity activity) {
        // Each activity handed to init is passed to SyncManager, and the result is always true.
        sync().onActivityCreated(activity);
        return true;
    }

    /** A loaded ad is reported ready to be shown. */
    @Override
    public void checkAD(AdInfo adInfo) {
        // Only an ad in the LOADED state is announced; any other state does nothing.
        if (adInfo.getState() == AdInfo.LOADED) {
            adInfo.notifyReady();
        }
    }
}
