/*
 * Wraps the mediation SDK's reward video so each AdInfo can be loaded, shown, closed and destroyed
 * by its integer id. loadAd builds a config whose orientation and sizes follow the splash page
 * index, loads an ad, and caches the result in ads under the AdInfo id. showAd looks that entry
 * up, resets the shared rewarded flag, attaches a listener that relays shown, click, reward and
 * close events to the AdInfo, and plays the ad in the foreground activity. On close,
 * handleAdClosed reports rewarded or an error from that flag and then drops the cache entry, so
 * each load supports one show.
 */
package app.ad.interstitial;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.assets.loader.DebugLog;
import app.config.xml.SplashConfig;
import app.core.AppSdkManager;
import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdManager {
    /**
     * Cache of loaded ads keyed by AdInfo id; a later load for the same id replaces the earlier
     * ad, and destroyAd leaves the key mapped to null.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();
    public String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 6);
    /**
     * One flag for the whole manager, written by the show listener and read in handleAdClosed, so
     * it reflects only the most recent show.
     */
    public boolean rewarded;

   
    public void loadAd(final AdInfo adInfo) {
        // Loading uses the current activity while showing uses the foreground activity; without
        // one, the load is reported as an error and nothing is requested.
        Activity activity = AppSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            String message = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 85);
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 29), message);
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 6), "", "");
            return;
        }

        // The ad is built on the application context with the AdInfo's placement id; the activity
        // that plays the video is set separately on the config below.
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplication(), adInfo.getPlacementId());
        String message = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 201);
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 70), message);

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = Base64DecryptUtils.decrypt(new byte[]{}, 184);
        adConfig.userId =  Base64DecryptUtils.decrypt(new byte[]{}, 222);
        // Page index 0 selects landscape, so that branch sets 1920 wide by 1080 high; any other
        // index selects portrait at 1080 by 1920. Each branch sets the image and view sizes
        // itself.
        boolean isHorizontal = SplashConfig.getInstance().getPageIndex() == 0;
        if (isHorizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL; //视频广告支持的横竖屏规格
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL; //视频广告支持的横竖屏规格;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        //设置激励视频播放的Activity
        adConfig.setRewardVideoActivity(activity);

        // 加载广告
        rewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            //广告加载失败的回调
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // The SDK error code, external code and message are joined into one log line.
                String message = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 16) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 133) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 228) + error.errorMessage;
                DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 225), message);
                // The internal code is passed as its own string, while the external code and
                // message travel together in the last argument.
                adInfo.reportLoadError(HexDecryptUtils.decrypt(new byte[]{}, 93), "", "" + error.errorCode, Base64DecryptUtils.decrypt(new byte[]{}, 2) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 51) + error.errorMessage);
            }

            //广告加载成功的回调
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String message = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 249);
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 177), message);
                // Caching before the notifications means a show triggered by them already finds
                // the ad.
                ads.put(adInfo.getId(), ad);
                adInfo.notifyLoaded();
                adInfo.notifyReady();
            }
        });
    }


    public void showAd(final AdInfo adInfo, ActivityBridge activityBridge) {
        // May be null when the id was never loaded, has already been closed, or was destroyed;
        // that case takes the else branch.
        final MMRewardVideoAd ad = ads.get(adInfo.getId());
        Activity activity = AppSdkManager.getInstance().getForegroundActivity();
        if (activity == null) {
            String message = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 99);
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 193), message);
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 106), "", "");
            return;
        }

        if (ad != null) {
            // Reset before attaching the listener so a reward from an earlier show cannot carry
            // over into this close.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String message = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 69);
                    DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 181), message);
                    adInfo.reportShown();
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String message = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 145);
                    DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 23), message);
                    adInfo.reportClick();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    String message = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 28);
                    DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 76), message);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String message = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 45);
                    DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 92), message);
                    // Finishing the video counts as earning the reward, just as onAdReward does.
                    rewarded = true;
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String message = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 61) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 207) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 134) + error.errorMessage;
                    DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 20), message);
                    adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 119), "", "" + error.errorCode, Base64DecryptUtils.decrypt(new byte[]{}, 28) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 249) + error.errorMessage);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    String message = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 206);
                    DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 250), message);
                    rewarded = true;
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String message = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 134);
                    DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 147), message);
                    // Closing is the only place the reward outcome is reported, so rewarded must
                    // already be final by now.
                    handleAdClosed(adInfo);
                }
            });
            // Called after the listener is attached so the first callbacks from playback are not
            // lost.
            ad.showAd(activity);
        } else {
            String message = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 246);
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 39), message);
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 97), "", "");
        }
    }

    // Reports the reward outcome and close, then drops the closed ad from the cache
    public void handleAdClosed(AdInfo adInfo) {
        if (adInfo != null) {
            // With no completion or reward callback during this show, the close is reported as an
            // error before reportClosed.
            if (rewarded) {
                adInfo.reportRewarded();
            } else {
                adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 83), "", "");
            }
            String message = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 0) + rewarded;
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 25), message);
            adInfo.reportClosed();
            // Entries are removed through the iterator, since removing from the map directly while
            // iterating would throw ConcurrentModificationException. A closed ad is gone from the
            // cache, so showing the same id again needs a fresh loadAd.
            HashMap<Integer, MMRewardVideoAd> loadedAds = ads;
            if (loadedAds != null && loadedAds.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    // The boxed key is unboxed for the comparison; only the entry matching this
                    // AdInfo's id is removed.
                    if (iterator.next().getKey().intValue() == adInfo.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public boolean isAvailable(String ... placement) {
        return true;
    }

    /**
     * Releases one cached ad; any exception from the lookup or the SDK is caught and ignored.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            MMRewardVideoAd ad = ads.get(id);
            if (ad != null) {
                // The key is kept but mapped to null before destroy, so a later showAd for this id
                // finds null and reports an error instead of using a released ad.
                ads.put(id, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }
}
