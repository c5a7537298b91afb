/*
 * Routes ad requests to per-format handlers, deferring them until the SDK initializer reports
 * success. Callers go through the single shared instance: submit, bindTask and handleTask either
 * dispatch at once or call connect, which starts one init and replays the held work from its
 * success callback. routeUpdate and processEvent dispatch without checking initialization. The
 * action string of each AdInfo selects the handler, and releaseTask fans one AdInfo out to every
 * handler. The fields currentTask, currentType, pendingTasks and requesting carry state between
 * these calls and the callback.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import app.assets.loader.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class SyncManager {

    /**
     * Set by getInstance on first use; not synchronized, so it relies on callers sharing one
     * thread.
     */
    public static SyncManager instance;
    /**
     * Holds at most one deferred request from bindTask; a second bindTask before init succeeds
     * overwrites the first. Replayed by sendRequest in the success callback.
     */
    public AdInfo currentTask;
    public String currentType;
    /**
     * Set by connect so that repeated calls while an init is in flight return early instead of
     * starting another.
     */
    public boolean requesting;
    /**
     * The seven handlers below are the dispatch targets for every routing method in this class.
     */
    public BannerAdManager receiptHandler;
    public InterstitialAdManager errorHandler;
    public CacheHandler cacheHandler;
    public FeedAdLoader retryHandler;
    public SplashAdFacade deliveryHandler;
    public RewardVideoAdManager reportHandler;
    public FullScreenAdManager statusHandler;

    /**
     * Each handler gets one setup call right after construction; the return values are not used
     * here. The pendingTasks field initializer runs before this body even though it appears later
     * in the source.
     */
    public SyncManager() {
        receiptHandler = new BannerAdManager();
        receiptHandler.initBannerWidth();
        errorHandler = new InterstitialAdManager();
        errorHandler.hasPermissions();
        cacheHandler = new CacheHandler();
        cacheHandler.isAllowed();
        retryHandler = new FeedAdLoader();
        retryHandler.computeBatchSize();
        deliveryHandler = new SplashAdFacade();
        deliveryHandler.checkPermissions();
        reportHandler = new RewardVideoAdManager();
        reportHandler.isAvailable();
        statusHandler = new FullScreenAdManager();
        statusHandler.hasPermissions();
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    // Tasks queued until the SDK has finished initializing
    public Map<String, AdInfo> pendingTasks = new HashMap<>();

    public void onActivityCreated(Activity activity) {
    }

    /**
     * The type argument is not read in this method; only appId reaches the initializer.
     */
    public void connect(String appId, final String type) {
        if (SdkInitializer.getInstance().isInitialized() || requesting)
            return;

        requesting = true;
        // On success, the callback first replays the bindTask request, then every task queued by
        // handleTask.
        SdkInitializer.getInstance().init(appId, new SdkInitializer.SuccessCallback() {
            @Override
            public void onSuccess() {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 36) + pendingTasks.size());
                //执行广告请求操作
                if (currentTask != null) {
                    sendRequest(currentTask, currentType);
                }

                // The map is cleared after the loop, so each queued task is handed to handleTask
                // once per success callback.
                if (pendingTasks != null && pendingTasks.size() > 0) {
                    //执行请求广告job
                    for (AdInfo item : pendingTasks.values()) {
                        handleTask(item);
                    }
                    pendingTasks.clear();
                }
            }
        });
    }

    /**
     * If the SDK is not initialized, the method returns after starting init. The request is not
     * kept in currentTask or pendingTasks, so the caller has to submit again later.
     */
    public void submit(String appId, String spaceId, String actionType, String id) {
        //检查sdk是否init成功
        if (!SdkInitializer.getInstance().isInitialized()) {
            connect(appId, id);
            return;
        }

        // Builds the AdInfo from the four arguments plus two fixed entries. The keys and fixed
        // values come from the decrypt helpers.
        HashMap<String, String> data = new HashMap<>();
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 59), appId);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 49), spaceId);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), actionType);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 5), id);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 95));
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 140));
        AdInfo adInfo = new AdInfo(data);
        sendRequest(adInfo, id);
    }

    /**
     * TextUtils.equals tolerates null. A null type, as handleTask never passes here but callers
     * may, compares unequal to a non-null string and goes to retryHandler.loadAd. Only an exact
     * match goes to the splash path.
     */
    public final void sendRequest(AdInfo adInfo, String type) {
        if (TextUtils.equals(type, Base64DecryptUtils.decrypt(new byte[]{}, 88))) {
            deliveryHandler.loadSplash(adInfo);
        } else {
            retryHandler.loadAd(adInfo);
        }
    }

    /**
     * Unlike handleTask, this keeps a single pending request in currentTask/currentType rather
     * than in the map.
     */
    public void bindTask(AdInfo adInfo, String type) {
        if (!SdkInitializer.getInstance().isInitialized()) {
            currentTask = adInfo;
            currentType = type;
            connect(adInfo.getAppId(), type);
        } else {
            sendRequest(adInfo, type);
        }
    }

    /**
     * getAction must be non-null, because equals is called on it.
     */
    public void handleTask(AdInfo adInfo) {
        final String actionType = adInfo.getAction();
        if (!SdkInitializer.getInstance().isInitialized()) {
            // Keyed by the id as a string. Queuing two tasks with id 7 before init keeps only the
            // later one, and only that one is replayed.
            pendingTasks.put("" + adInfo.getId(), adInfo);
            connect(adInfo.getAppId(), null);
        } else {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 89) + actionType + HexDecryptUtils.decrypt(new byte[]{}, 141) + adInfo.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 165) + pendingTasks.size());
            // Branches are tested in order and the first match wins. Four actions share the
            // retryHandler path, two separate actions both reach statusHandler.loadAd, and an
            // unmatched action is ignored.
            if (actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 188))
                    || actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 62))
                    || actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 226))
                    || actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 99))) {
                retryHandler.requestAdForType(adInfo);
            } else if (actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 160))) {
                receiptHandler.reloadAd(adInfo);
            } else if (actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 113))) {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 154) + actionType + HexDecryptUtils.decrypt(new byte[]{}, 135) + adInfo.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 61) + adInfo.getPlacement());
                reportHandler.loadAd(adInfo);
            } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 226) + actionType + HexDecryptUtils.decrypt(new byte[]{}, 68) + adInfo.getId() + HexDecryptUtils.decrypt(new byte[]{}, 61) + adInfo.getPlacement());
                statusHandler.loadAd(adInfo);
            } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 109))) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 32) + actionType + Base64DecryptUtils.decrypt(new byte[]{}, 66) + adInfo.getId() + HexDecryptUtils.decrypt(new byte[]{}, 210) + adInfo.getPlacement());
                statusHandler.loadAd(adInfo);
            } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 190))) {
                deliveryHandler.releaseSplash(adInfo);
            } else if (actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 78))) {
                cacheHandler.scheduleLoad(adInfo);
            }
        }
    }

    /**
     * Show-side counterpart of handleTask with no initialization check. The ActivityBridge is
     * passed through to the chosen handler, and unmatched actions do nothing.
     */
    public void routeUpdate(AdInfo adInfo, ActivityBridge activityBridge) {
        final String actionType = adInfo.getAction();
        if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))
                || actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21))
                || actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 196))
                || actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 33))) {
            retryHandler.onAdReady(adInfo, activityBridge);
        } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
            receiptHandler.loadBannerDelayed(adInfo, activityBridge);
        } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 205) + actionType + Base64DecryptUtils.decrypt(new byte[]{}, 125) + adInfo.getId() + HexDecryptUtils.decrypt(new byte[]{}, 115) + adInfo.getPlacement());
            reportHandler.showAd(adInfo, activityBridge);
        } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 96))) {
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 199) + actionType + Base64DecryptUtils.decrypt(new byte[]{}, 162) + adInfo.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 24) + adInfo.getPlacement());
            statusHandler.showAd(adInfo, activityBridge);
        } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 62))) {
            deliveryHandler.showSplashInActivity(adInfo, activityBridge);
        } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 109))) {
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 10) + actionType + HexDecryptUtils.decrypt(new byte[]{}, 6) + adInfo.getId() + HexDecryptUtils.decrypt(new byte[]{}, 103) + adInfo.getPlacement());
            statusHandler.showAd(adInfo, activityBridge);
        } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 110))) {
            cacheHandler.onAdReady(adInfo, activityBridge);
        }
    }

    /**
     * Release-side dispatch, logged before matching. Two actions map to statusHandler.releaseAd.
     * As elsewhere, a null action throws, and an action matching no branch is dropped silently.
     */
    public void processEvent(AdInfo adInfo) {
        final String actionType = adInfo.getAction();
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 254) + actionType);
        if (actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 224))
                || actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 18))
                || actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 211))
                || actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 245))) {
            retryHandler.releaseAd(adInfo);
        } else if (actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 5))) {
            receiptHandler.retainAd(adInfo);
        } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 66))
                || actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
            statusHandler.releaseAd(adInfo);
        } else if (actionType.equals(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
            deliveryHandler.finishSplash(adInfo);
        } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
            reportHandler.destroyAd(adInfo);
        } else if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 93))) {
            cacheHandler.releaseAd(adInfo);
        }
    }

    /**
     * Requires at least one argument, since args[0] is read unguarded. Returns true whether or not
     * init was started, because connect may return early.
     */
    public boolean start(String... args) {
        connect(args[0], null);

        return true;
    }

    /**
     * Calls all seven handlers in a fixed order regardless of the AdInfo's action, so each handler
     * must accept an ad it never loaded.
     */
    public void releaseTask(AdInfo adInfo) {
        receiptHandler.removeAd(adInfo);
        errorHandler.destroyAd(adInfo);
        cacheHandler.removeAd(adInfo);
        retryHandler.removeAd(adInfo);
        deliveryHandler.requestSplash(adInfo);
        reportHandler.destroyAd(adInfo);
        statusHandler.destroyAd(adInfo);
    }
}
