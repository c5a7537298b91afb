/*
 * Loads one rewarded video ad and prepares its media before reporting success. loadAd resets the
 * readiness flags and sends a request through HttpLoader. On success, handleAdList picks the first
 * ad on a background executor and calls prepareAssets, which checks the shared cache for the
 * image, icon, screenshots and video and queues downloads for whatever is missing. The inner
 * CacheHandler listener updates the same flags and local paths as downloads finish, and
 * tryCompleteLoad fires the listener's success on the UI thread once all four flags are true.
 * showAd later launches the ad screen with the ad id.
 */
package app.ads.sdk.core.impl.reward.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.loader.AdLoadCallback;
import app.download.AppCacheManager;
import app.download.CacheController;
import network.loader.HttpLoader;
import app.download.model.TaskPayload;
import ads.sdk.core.internal.impl.cache.AdInfoStore;
import app.util.DebugLog;
import app.util.ScreenSizes;
import app.util.ThreadPools;
import app.assets.loader.ThreadUtils;
import app.error.ErrorInfo;
import app.util.io.FileChecker;
import app.reward.cache.RewardBitmapCache;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * One instance follows one ad at a time: the fields below hold the current ad, its listener and
 * its download progress, and loadAd only resets the four boolean flags.
 */
public class ReceiptHandler {
    public BaseAdInfo adInfo;
    public Intent launchIntent;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * Created lazily by requestDownload and cleared when the load finishes or fails, so at most
     * one listener from this instance is registered on the shared cache at once.
     */
    public CacheHandler resourceCallback;
    public CacheController mediaCache;
    /**
     * Each of the four flags is set to true either at once (resource not needed or already cached)
     * or by CacheHandler; tryCompleteLoad needs all four.
     */
    public boolean assetImageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;
    // per screenshot URL: whether its download has finished
    public final Map<String, Boolean> screenshotReady = new HashMap<>();
    // per screenshot URL: whether its download succeeded
    public final Map<String, Boolean> screenshotSucceeded = new HashMap<>();
    /**
     * Must be set before prepareAssets runs, because the custom-template branch there calls a
     * method on it; handleAdList sets it just before.
     */
    public RewardTemplateType templateType;
    /**
     * Holds only screenshots that exist on disk, keyed by URL; failed downloads never get an
     * entry, so the path map handed to the ad can be shorter than its URL list.
     */
    public final Map<String, String> screenshotLocalPaths = new HashMap<>();

    public ReceiptHandler() {
        this.mediaCache = AppCacheManager.getInstance();
    }

    /**
     * Registers the listener only on the first missing resource, so the image, icon, screenshots
     * and video of one ad share a single CacheHandler.
     */
    public final void requestDownload(String url, boolean useMsaDiskLruCache) {
        if (resourceCallback == null) {
            resourceCallback = new CacheHandler();
            mediaCache.addListener(resourceCallback);
        }
        mediaCache.queueDownload(url, useMsaDiskLruCache);
    }

    /**
     * Receives results for every URL queued in the shared cache, and tells this ad's resources
     * apart by comparing the key with the ad's URLs.
     */
    public class CacheHandler implements CacheController.CacheListener {
        @Override
        public void onSuccess(String bucket) {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 22), new Object[]{});
            if (adInfo != null) {
                // The checks run in a fixed order: image, icon, video, then screenshot keys, so a
                // key that matches an earlier URL never reaches the later branches.
                if (TextUtils.equals(bucket, adInfo.getAssetImageUrl())) {
                    assetImageReady = true;
                    adInfo.setImgLocalPath(mediaCache.getCachedFile(bucket, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(bucket, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(mediaCache.getCachedFile(bucket, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(bucket, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(mediaCache.getCachedFile(bucket, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotReady.containsKey(bucket)) {
                    screenshotReady.put(bucket, true);
                    screenshotSucceeded.put(bucket, true);
                    screenshotLocalPaths.put(bucket, mediaCache.getCachedFile(bucket, adInfo.isUseMsaDiskLruCache()));
                    // With two pending screenshots, the first success leaves the other at false
                    // and nothing is published; the second success makes every entry true, sets
                    // the flag and hands over the path map.
                    if (areScreenshotsLoaded()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            // Runs after every success, even for keys that match none of this ad's URLs; it does
            // nothing until all four flags are true.
            tryCompleteLoad();
        }

        @Override
        public void onFailed(String bucket) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 39),
                    Base64DecryptUtils.decrypt(new byte[]{}, 109) + bucket);
            if (adInfo != null) {
                if (TextUtils.equals(bucket, adInfo.getAssetImageUrl())) {
                    // Resetting the flag keeps tryCompleteLoad from ever passing, and the block
                    // below then reports the error.
                    assetImageReady = false;
                } else if (TextUtils.equals(bucket, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(bucket, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotReady.containsKey(bucket)) {
                    // A failed screenshot still counts as finished, so areScreenshotsLoaded can
                    // turn true while screenshotSucceeded records the failure.
                    screenshotReady.put(bucket, true);
                    screenshotSucceeded.put(bucket, false);
                    // Once every screenshot has finished, the set counts as usable if at least one
                    // download succeeded. For example, with one success and one failure,
                    // screenshotsSettled returns true and the single saved path is used.
                    if (areScreenshotsLoaded()) {
                        screenshotsReady = screenshotsSettled();
                    }
                    // When every screenshot failed, screenshotsReady stays false, so this is
                    // skipped and the check below reports the error instead.
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                        tryCompleteLoad();
                    }
                }
            }
            // A failed main resource, or screenshots that are not usable, fails the whole load
            if (adInfo != null && (TextUtils.equals(bucket, adInfo.getAssetImageUrl())
                    || TextUtils.equals(bucket, adInfo.getVideoUrl())
                    || TextUtils.equals(bucket, adInfo.getIconUrl())
                    || (areScreenshotsLoaded() && !screenshotsReady))) {
                // Posted to the UI thread; the listener is then removed so later downloads cannot
                // trigger a success or a second error for this ad.
                postLoadError(new ErrorInfo(MimoAdError.ERROR_3000));
                mediaCache.removeListener(this);
                resourceCallback = null;
            }
        }
    }

    /**
     * Returns true when there is nothing to wait for or when any screenshot succeeded; null values
     * count as not succeeded.
     */
    public final boolean screenshotsSettled() {
        if (screenshotSucceeded.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotSucceeded.entrySet()) {
            Boolean result = entry.getValue();
            if (result != null && result) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true unless some entry is still false; an empty map means no screenshot had to be
     * downloaded, which counts as finished.
     */
    public final boolean areScreenshotsLoaded() {
        if (screenshotReady.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotReady.entrySet()) {
            Boolean loaded = entry.getValue();
            if (loaded != null && !loaded) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles each resource in turn: a missing or empty URL, or a resource this template does not
     * use, counts as ready; a cached file sets its local path and flag; otherwise a download is
     * queued. It ends with tryCompleteLoad, so an ad whose files are all cached succeeds right
     * away without any listener.
     */
    public final void prepareAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        String imgUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String cachedPath = mediaCache.getCachedFile(imgUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 62), new Object[]{});
                requestDownload(imgUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 203), new Object[]{});
                adInfo.setImgLocalPath(cachedPath);
                assetImageReady = true;
            }
        } else {
            assetImageReady = true;
        }

        // For custom templates the icon is skipped unless the template type asks for it; any other
        // template always goes through the icon cache check.
        if (ScreenSizes.isCustomValue(this.adInfo.getTemplateType()) && !templateType.isNeedDownloadAppIconResource()) {
            iconReady = true;
        } else {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String cachedIcon = mediaCache.getCachedFile(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachedIcon)) {
                    DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 168), new Object[]{});
                    requestDownload(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 246), new Object[]{});
                    adInfo.setIconLocalPath(cachedIcon);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        }

        // Only the two TEMPLATE_6 variants of a custom template use screenshots; every other case
        // marks them ready at once.
        if (ScreenSizes.isCustomValue(this.adInfo.getTemplateType())) {
            if (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL) {
                // Clears state left by an earlier ad so that old URLs cannot keep the new ad
                // waiting or add to its paths.
                screenshotSucceeded.clear();
                screenshotReady.clear();
                screenshotLocalPaths.clear();
                for (String screenshotUrl : adInfo.getAppScreenshotUrls()) {
                    if (TextUtils.isEmpty(screenshotUrl)) {
                        continue;
                    }
                    String cachedShot = mediaCache.getCachedFile(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                    // Cached screenshots go straight into the path map and are not tracked, so
                    // areScreenshotsLoaded only waits for the ones still downloading.
                    if (!TextUtils.isEmpty(cachedShot)) {
                        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 28), new Object[]{});
                        screenshotLocalPaths.put(screenshotUrl, cachedShot);
                    } else {
                        // Both maps are set to false before the download is queued, so a callback
                        // can never find the URL missing from them.
                        screenshotSucceeded.put(screenshotUrl, false);
                        screenshotReady.put(screenshotUrl, false);
                        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 228), new Object[]{});
                        requestDownload(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                    }
                }
                // True here when every screenshot was cached or the URL list had none, so the
                // paths are published without waiting for a callback.
                if (areScreenshotsLoaded()) {
                    screenshotsReady = true;
                    adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                }
            } else {
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // The video URL is looked up even if empty; only the shown non-video case skips the cache
        // lookup.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String cachedVideo = mediaCache.getCachedFile(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedVideo)) {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 64), new Object[]{});
                requestDownload(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 190), new Object[]{});
                adInfo.setVideoLocalPath(cachedVideo);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        tryCompleteLoad();
    }

    public final void tryCompleteLoad() {
        // If every resource was ready, or some other outcome kept a flag false, success is not
        // reported; a failed download leaves its flag false for good.
        if (assetImageReady && videoReady && iconReady && screenshotsReady) {
            // the load is done: later downloads in the shared cache are not this ad's
            if (resourceCallback != null) {
                mediaCache.removeListener(resourceCallback);
                resourceCallback = null;
            }
            // The frame is taken after the listener is removed and before success is posted, so
            // the bitmap is stored by ad id before the listener hears of it. The frame can be
            // null.
            Bitmap thumb = extractVideoFrame();
            RewardBitmapCache.getInstance().putBitmap(adInfo.getId(), thumb);
            notifyLoadSuccessOnMain();
        }
    }

    /**
     * Returns a frame near the end of the local video, or null when the file is missing or any
     * step throws.
     */
    public final Bitmap extractVideoFrame() {
        String videoPath = adInfo.getVideoLocalPath();
        // Non-video ads reach here too, and FileChecker.exists on their video path is what makes
        // them return null.
        if (!FileChecker.exists(videoPath)) {
            return null;
        }
        Bitmap frame = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration;
            try {
                // The duration metadata is in milliseconds; a missing or unreadable value becomes
                // 0, which asks for the first frame.
                duration = Long.parseLong(durationStr);
            } catch (Exception e) {
                duration = 0L;
            }
            // getFrameAtTime takes microseconds, so a 15000 ms video asks for 15000000 µs, and
            // OPTION_CLOSEST_SYNC returns the nearest key frame.
            frame = retriever.getFrameAtTime(
                    duration * 1000L,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 128),
                    Base64DecryptUtils.decrypt(new byte[]{}, 103));
            retriever.release();
        } catch (Exception e) {
            // ignore
        }
        return frame;
    }

    /**
     * Success is always delivered on the UI thread even though tryCompleteLoad can run on the
     * executor or on a cache callback.
     */
    public final void notifyLoadSuccessOnMain() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    public final void notifyLoadSuccess() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                HexDecryptUtils.decrypt(new byte[]{}, 205));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Download failures use this UI-thread path; handleAdList and the request callback call
     * reportLoadError directly on their own thread.
     */
    public final void postLoadError(final ErrorInfo errorInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportLoadError(errorInfo);
            }
        });
    }

    public final void reportLoadError(ErrorInfo errorInfo) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 51) + errorInfo.getErrorCode()
                + HexDecryptUtils.decrypt(new byte[]{}, 121)
                + errorInfo.getErrorMsg();
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 91), msg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    // Hands the DSP weights to the load listener through reflection when its class matches
    public final void invokeDspWeight(BaseAdInfo adInfo) {
        // Ads without weights only log and return, so the listener's extra method is never called
        // for them.
        if (adInfo.getDspWeight() == null) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 233),
                    HexDecryptUtils.decrypt(new byte[]{}, 130));
            return;
        }
        try {
            // A null loadListener throws here inside the try, so it is only logged; the class-name
            // check keeps the reflective call to listeners whose class string contains the marker.
            String listenerStr = loadListener.getClass().toString();
            if (!listenerStr.contains(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
                return;
            }
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 190);
            Class listenerClass = Class.forName(className);
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 86);
            // getMethod finds only public methods, including inherited ones, that take one
            // JSONArray; a lookup failure or an exception from the invoked method lands in the
            // catch below.
            Method dspWeightMethod = listenerClass.getMethod(methodName, JSONArray.class);
            dspWeightMethod.setAccessible(true);
            dspWeightMethod.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            DebugLog.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 26),
                    HexDecryptUtils.decrypt(new byte[]{}, 34), e);
        }
    }

    /**
     * Runs on ThreadPools.scheduledExecutor, so the request callback returns at once and asset
     * work happens off the caller's thread.
     */
    public final void handleAdList(final List<BaseAdInfo> adList) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty list and a null first entry both report ERROR_2001; any ads
                // after the first are ignored.
                if (adList == null || adList.size() <= 0) {
                    reportLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    // The order below matters: the request-success callback comes first, then
                    // templateType, storage and weights, and prepareAssets last because it reads
                    // templateType.
                    BaseAdInfo adInfo = adList.get(0);
                    if (adInfo == null) {
                        reportLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    if (loadListener != null) {
                        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 214),
                                HexDecryptUtils.decrypt(new byte[]{}, 70));
                        loadListener.onAdRequestSuccess();
                    }


                    // Saved in AdInfoStore under the ad id so it can be looked up by id elsewhere;
                    // showAd stores it again after attaching the activity.
                    templateType = RewardTemplateType.typeOf(adInfo);
                    AdInfoStore.put(adInfo.getId(), adInfo);
                    invokeDspWeight(adInfo);
                    prepareAssets(adInfo);
                }
            }
        });
    }

    /**
     * Does nothing but log when loadAd has not produced an ad or no activity is given; any
     * exception while launching is logged and not passed to a listener.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (adInfo == null || activity == null) {
                DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 30),
                        HexDecryptUtils.decrypt(new byte[]{}, 243)
                        + (adInfo == null) + HexDecryptUtils.decrypt(new byte[]{}, 69)
                        + (activity == null));
                return;
            }
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 223),
                    HexDecryptUtils.decrypt(new byte[]{}, 19));
            adInfo.setLaunchActivity(activity);
            AdInfoStore.put(adInfo.getId(), adInfo);
            buildLaunchIntent(activity);
            // The interaction listener is kept in RewardBitmapCache under the ad id, next to the
            // frame saved by tryCompleteLoad, and is replaced only when a different listener is
            // passed.
            if (RewardBitmapCache.getInstance().getListener(adInfo.getId()) != listener) {
                RewardBitmapCache.getInstance().putListener(adInfo.getId(), listener);
            }
            // Uses the intent just built by buildLaunchIntent, which must run first because
            // launchIntent holds the previous ad's intent until then.
            activity.startActivity(launchIntent);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 38),
                    Base64DecryptUtils.decrypt(new byte[]{}, 0), e);
        }
    }

    /**
     * Custom template types open RewardVideoAdActivityNew and all others open
     * RewardVideoAdActivity. Only the ad id is added as an extra, matching the key showAd stores
     * in AdInfoStore.
     */
    public final void buildLaunchIntent(Activity activity) {
        if (ScreenSizes.isCustomValue(adInfo.getTemplateType())) {
            launchIntent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            launchIntent = new Intent(activity, RewardVideoAdActivity.class);
        }
        launchIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 139), adInfo.getId());
    }

    /**
     * Replaces the listener and clears the readiness flags, so a new load starts from nothing; the
     * ad unit id goes in as the task name.
     */
    public void loadAd(String adUnitId, RewardVideoAd.RewardVideoLoadListener listener) {
        loadListener = listener;
        assetImageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;
        TaskPayload task = new TaskPayload();
        task.version = 1;
        task.name = adUnitId;
        task.path = String.valueOf(0);
        task.request = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                handleAdList(adList);
            }

            @Override
            public void onFailed(ErrorInfo error) {
                reportLoadError(error);
            }
        };
        // Either callback may call reportLoadError or handleAdList; a request failure reaches the
        // listener on whatever thread HttpLoader uses.
        HttpLoader.getInstance().onResponse(task);
    }

    /**
     * Removes only the interaction listener saved by showAd; the stored frame, the cache listener
     * and any queued downloads are left alone.
     */
    public void cancelAd() {
        if (adInfo != null) {
            RewardBitmapCache.getInstance().removeListener(adInfo.getId());
        }
    }

}
