package ads.base.agent;

import com.osnpkj.qmixey;

import ads.base.core.agent.HandlerRegistry;
import app.ads.model.BaseAd;
import app.assets.loader.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of the ads: opens the ad fetched for a position name (qmixey answers its settings), removes
 * fetched ads, shows the one waiting to be shown, and hands the reports of the ad records to the game.
 */
public class AdManager2 {

    /** What the game hears about each ad. */
    public interface AdListener {
        void onAdEvent(AdInfo adInfo);

        void onAdDetail(AdInfo adInfo, AdType adType, AdRequestInfo adRequestInfo);

        void onAdTrack(AdInfo adInfo);

        void onAdStatus(AdInfo adInfo, int eventType);
    }

    /** What the game hears about the ad that waits to be shown. */
    public interface AdCallback {
        void onAdPreload();

        void onAdPreloadFailed();

        void onAdError(int errorCode);

        void onAdShow();
    }

    private static AdManager2 instance;

    public AdListener listener;
    public AdCallback callback;
    // Loaded ads that wait to be shown (interstitial, reward)
    public final List<AdInfo> readyAds = new ArrayList<AdInfo>();

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad fetched for that position name, at the given vertical position (HandlerRegistry.applyAdLayout
     * reads it); false when there is none or it could not be shown.
     */
    public boolean openAd(String adId, int x, int y, int showType) {
        return open(qmixey.getAdSettings(adId, 0, 0, y, showType, 0));
    }

    public boolean openAdLimitSize(String adId, int x, int y, int width, int height) {
        return open(qmixey.getAdSettings(adId, width, height, y, 0, 0));
    }

    public boolean canShow(String sceneId, int type, int offsetY, int gravity) {
        return open(qmixey.getAdSettings(sceneId, 0, 0, offsetY, type, 0));
    }

    private boolean open(String settings) {
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        AdInfo info = registry.getAdById(settings);
        if (info == null) {
            return false;
        }
        readyAds.remove(info);
        return registry.dispatchAd(info, registry.createAdListener(info));
    }

    /** Shows a native ad the game asked for after the delay it gives (ms; at once when it gives none). */
    public void showAd(final BaseAd ad, String delay) {
        long ms = 0;
        try {
            ms = Long.parseLong(delay.trim());
        } catch (RuntimeException e) {
            // no delay given
        }
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HandlerRegistry registry = HandlerRegistry.getInstance3();
                registry.dispatchAd(ad.getController(), registry.createAdListener(ad.getController()));
            }
        }, ms);
    }

    /** Shows the first loaded ad that waits to be shown. */
    public void showInterstitial() {
        if (readyAds.isEmpty()) {
            return;
        }
        AdInfo info = readyAds.remove(0);
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        registry.dispatchAd(info, registry.createAdListener(info));
    }

    /** Asks again for every fetched ad whose last load failed, and fetches each loaded ad config again whose ad was
     * closed or is gone. */
    public void refreshAd() {
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        for (AdInfo info : new ArrayList<AdInfo>(registry.adItems.values())) {
            if (info.getState() == AdInfo.STATE_FAILED) {
                info.retry();
            }
        }
        for (String cfg : new ArrayList<String>(ConfigManager.getShared().configs.values())) {
            AdInfo config = new AdInfo();
            if (config.isValid(cfg)) {
                AdInfo info = registry.adItems.get(config.getId());
                if (info == null || info.getState() == AdInfo.STATE_DONE) {
                    registry.fetchAd(cfg);
                }
            }
        }
    }

    /** Drops the fetched ads with that name. */
    public void removeAd(String key) {
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        for (AdInfo info : new ArrayList<AdInfo>(registry.adItems.values())) {
            if (info.getKey().equals(key)) {
                readyAds.remove(info);
                registry.removeAd(info);
            }
        }
    }

    /** An ad record's report (AdInfo.EVENT_*); the callback hears only the splash's. */
    public void onAdStatus(AdInfo info, int event) {
        if (event == AdInfo.EVENT_READY && !readyAds.contains(info)) {
            readyAds.add(info);
        } else if (event == AdInfo.EVENT_CLOSE) {
            readyAds.remove(info);
        }
        if (callback != null && info.splash) {
            if (event == AdInfo.EVENT_READY) {
                callback.onAdPreload();
            } else if (event == AdInfo.EVENT_SHOW) {
                callback.onAdShow();
            } else if (event == AdInfo.EVENT_ERROR) {
                callback.onAdError(info.getErrorCode());
            }
        }
        if (listener != null) {
            if (event == AdInfo.EVENT_CLICK) {
                listener.onAdEvent(info);
            } else if (event == AdInfo.EVENT_REWARD) {
                // the ad's result, with its request; a reward is no banner
                listener.onAdDetail(info, null, new AdRequestInfo(info.getSlotName(), info.getSessionId(),
                        info.getExt(), String.valueOf(info.getExtra())));
            }
            listener.onAdStatus(info, event);
        }
    }

    /** Something counted about an ad record. */
    public void onAdTrack(AdInfo info) {
        if (listener != null) {
            listener.onAdTrack(info);
        }
    }
}
