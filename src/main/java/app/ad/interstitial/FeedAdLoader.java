/*
 * Loads single native feed ads through the Xiaomi mediation SDK and binds a loaded ad to a host
 * container, so that impressions, clicks, errors and video events are reported back. requestFeedAd
 * asks MMAdFeed for one ad and hands the result to a FeedLoadListener. That listener stores the
 * resulting AdData in adHolders, keyed by the AdInfo id. When the host lays out the ad,
 * NativeReadyCallback or ViewReadyCallback use currentId to call bindFeedAd only when the id
 * changes. destroyAd and removeAd drop the per-id entries, and only destroyAd also destroys the
 * SDK ad.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ads.base.agent.AdInfo;
import ads.base.agent.ActivityBridge;
import ads.base.core.agent.HandlerRegistry;
import app.ads.model.AdData;
import app.assets.loader.DebugLog;
import app.assets.loader.DeviceInfo;
import app.assets.loader.IntPair;
import app.core.AppSdkManager;
import app.util.ui.ViewRecycler;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader {
    // ==================== 成员变量 ====================
    public SparseArray<Integer> retryCounts = new SparseArray<>();
    
    /** 广告持有者缓存 */
    public SparseArray<AdData> adHolders = new SparseArray<>();
    
    /** 当前已注册展示的广告ID */
    public int currentId = -2;
    
    /** 容器缓存 */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    
    /** 屏幕宽高中较小的一个 */
    public int cachedCount;

    // ==================== 静态工具方法 ====================
    public static SparseArray getAdHolders(FeedAdLoader loader) { return loader.adHolders; }
    /**
     * These static accessors let the callback classes read and change currentId. Because currentId
     * starts at -2, the first layout for any id other than -2 always binds.
     */
    public static int getCurrentId(FeedAdLoader loader) { return loader.currentId; }
    /**
     * Returns the id it just stored.
     */
    public static int setCurrentId(FeedAdLoader loader, int id) { loader.currentId = id; return id; }
    /**
     * Forwarding entry used by both layout callbacks, so every bind goes through bindFeedAd.
     */
    public static void registerFeedAd(FeedAdLoader loader, Activity activity, AdInfo adInfo, AdData adData,
                                      ViewGroup container, List clickViews, FrameLayout.LayoutParams params) {
        loader.bindFeedAd(activity, adInfo, adData, container, clickViews, params);
    }

    // ==================== 公开API ====================

    public void releaseAd(AdInfo adInfo) { destroyAd(adInfo); }

    public void loadAd(AdInfo adInfo) { requestFeedAd(adInfo); }

    public void onAdReady(AdInfo adInfo, ActivityBridge listener) {}

    // ==================== 核心加载 ====================

    public void requestFeedAd(AdInfo adInfo) {
        // The SDK needs a live Activity both to load and to render feed ads. Without one, the
        // request is logged and reported as an error, and nothing is loaded.
        Activity activity = AppSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            DebugLog.logDebugMessage(
                    Base64DecryptUtils.decrypt(new byte[]{}, 79),
                    Base64DecryptUtils.decrypt(new byte[]{}, 75));
            adInfo.reportError(
                    Base64DecryptUtils.decrypt(new byte[]{}, 165),
                    HexDecryptUtils.decrypt(new byte[]{}, 130), "", "");
            return;
        }

        // A new MMAdFeed is created per request for the AdInfo placement id.
        MMAdFeed feedAdapter = new MMAdFeed(activity, adInfo.getPlacementId());
        MMAdConfig config = new MMAdConfig();
        // Only one ad is requested, which matches FeedLoadListener reading just the first element
        // of the returned list.
        config.adCount = 1;
        config.setFeedActivity(activity);
        // The result arrives asynchronously in FeedLoadListener. It carries this loader, the
        // request and the activity so that it can later store the AdData and bind it.
        feedAdapter.load(config, new FeedLoadListener(this, adInfo, activity));
    }

    // ==================== 广告绑定 ====================

    public final void bindFeedAd(final Activity activity, final AdInfo adInfo, final AdData adData,
                                 ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params) {
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 62));

        // The container is the only view in this list; the caller's clickViews are passed to
        // registerView as a separate list.
        List<View> allClickViews = new ArrayList<>();
        allClickViews.add(container);

        // The payload must be the MMFeedAd set by FeedLoadListener; any other type throws
        // ClassCastException here.
        MMFeedAd mmFeedAd = (MMFeedAd) adData.getPayload();
        // The same container is passed as both view arguments. Shown and clicked events are
        // reported to the AdInfo, and errors are reported and then also sent to HandlerRegistry
        // under the ad name.
        mmFeedAd.registerView(activity, container, container, allClickViews, clickViews, params, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                adInfo.reportShown();
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 161));
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 71),  Base64DecryptUtils.decrypt(new byte[]{}, 172)
                        + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 51)
                        + mmAdError.externalErrorCode +  Base64DecryptUtils.decrypt(new byte[]{}, 40) + mmAdError.errorMessage);
                
                adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 97), "",
                        String.valueOf(mmAdError.errorCode),
                        Base64DecryptUtils.decrypt(new byte[]{}, 95) + mmAdError.externalErrorCode
                                + HexDecryptUtils.decrypt(new byte[]{}, 18) + mmAdError.errorMessage);
                HandlerRegistry.getInstance().reportAdEvent(adInfo.getAdName());
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                adInfo.reportClicked();
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 55));
            }
        }, new MMFeedAd.FeedAdVideoListener() {
            // Video events go to the AdData's video listener only when one is set. Each callback
            // reads the listener again, so a listener attached after binding still receives later
            // events.
            @Override
            public void onVideoStart() {
                if (adData.getVideoListener() != null) adData.getVideoListener().onVideoAdStartPlay();
            }

            @Override
            public void onVideoPause() {
                if (adData.getVideoListener() != null) adData.getVideoListener().onVideoAdPaused();
            }

            @Override
            public void onVideoResume() {
                if (adData.getVideoListener() != null) adData.getVideoListener().onVideoAdContinuePlay();
            }

            // Playback progress is not forwarded.
            @Override
            public void onProgressUpdate(long l, long l1) {}

            @Override
            public void onVideoCompleted() {
                if (adData.getVideoListener() != null) adData.getVideoListener().onVideoAdComplete();
            }

            @Override
            public void onVideoError(MMAdError mmAdError) {
                // The SDK error code is passed unchanged and the message is prefixed.
                if (adData.getVideoListener() != null) adData.getVideoListener().onVideoAdError(mmAdError.errorCode,
                        HexDecryptUtils.decrypt(new byte[]{}, 194) + mmAdError.errorMessage);
            }

            @Override
            public void onVideoLoaded(int i) {
                if (adData.getVideoListener() != null) adData.getVideoListener().onVideoLoad();
            }
        });
    }

    // ==================== 工具方法 ====================

    public boolean computeBatchSize(String... args) {
        // Keeps the smaller screen dimension in cachedCount. For example, 1080 and 2340 give 1080,
        // and so do 2340 and 1080.
        IntPair screenSize = DeviceInfo.getScreenSize(AppSdkManager.getInstance().getApplication());
        cachedCount = screenSize.getFirst();
        int second = screenSize.getSecond();
        if (cachedCount > second) cachedCount = second;

        // 计算结果未被使用
        int current = cachedCount;
        if (current > second) {
            int scaled = second * 9 / 10;
        } else {
            int scaled = current * 9 / 10;
        }
        // Returns true for every screen size.
        return true;
    }

    // ==================== 销毁 ====================

    public void destroyAd(AdInfo adInfo) {
        // Only the ad stored for this id is destroyed. A null adInfo or an id with no entry does
        // nothing.
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 203));
        if (adInfo != null) {
            AdData adData = adHolders.get(adInfo.getId());
            if (adData != null) {
                MMFeedAd ad = (MMFeedAd) adData.getPayload();
                // A null payload skips destroy, but the entry is still removed.
                if (ad != null) ad.destroy();
                adHolders.remove(adInfo.getId());
            }
        }
    }

    /**
     * Only the four listed types start a load, and any other type is ignored. The type must be
     * non-null because equals is called on it.
     */
    public void requestAdForType(AdInfo adInfo) {
        String type = adInfo.getType();
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 93))
                || type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 132))
                || type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 116))
                || type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
            requestFeedAd(adInfo);
        }
    }

    /**
     * Clears every piece of per-id state: the retry count, the stored AdData and the cached
     * container. Unlike destroyAd, it does not call destroy on the SDK ad.
     */
    public void removeAd(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            retryCounts.remove(id);
            adHolders.remove(id);
            FrameLayout container = containers.get(id);
            // The container is recycled and dropped from the cache only while it is attached to a
            // parent. A detached container stays in containers.
            if (container != null && container.getParent() != null) {
                ViewRecycler.recycle(container);
                containers.remove(id);
            }
        } catch (Exception ignored) {}
    }
}
