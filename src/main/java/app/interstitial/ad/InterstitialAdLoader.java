/*
 * Loads one interstitial ad and gets its image, video and icon files stored locally before
 * reporting it as loaded, then shows it through one of two UI controllers. loadAd clears three
 * readiness flags and sends a request. The reply is handled on a background executor, which takes
 * the first ad, reports request success, passes on DSP weights and picks the template or plain
 * caching path. Each path marks already-cached assets ready and queues the rest through a shared
 * CacheHandler, and every download success rechecks the flags. Once all three are set, a video
 * cover is built and success is posted to the UI thread; showAd then uses the stored ad and cover.
 */
package app.interstitial.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.loader.AdLoadCallback;
import app.download.AppCacheManager;
import app.download.CacheController;
import app.download.model.TaskPayload;
import network.loader.HttpLoader;
import app.util.BitmapBlur;
import app.util.DebugLog;
import app.util.ScreenSizes;
import app.util.ThreadPools;
import app.assets.loader.ThreadUtils;
import app.analytics.AnalyticsReporter;
import app.error.ErrorInfo;
import app.util.io.FileChecker;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {
    /**
     * Single cache listener for the current load. cacheResource creates and registers it on first
     * need; it is removed and nulled on completion or on image failure, so the next load registers
     * a fresh one.
     */
    private CacheHandler resourceListener;
    private InterstitialAd.InterstitialAdLoadListener loadListener;
    /**
     * Readiness flags for the three assets. loadAd clears them and finishLoadIfReady reports
     * success only when all three are true; assets an ad does not need are marked true up front.
     */
    private boolean imageReady = false;
    private boolean videoReady = false;
    private boolean iconReady = false;
    /**
     * Shared cache: it answers whether a URL already has a local file and runs queued downloads,
     * reporting back through CacheHandler.
     */
    private final CacheController resourceCache = AppCacheManager.getInstance();
    /**
     * Ad from the last reply. Both caching paths set it before queuing any download, so the
     * CacheHandler built in cacheResource holds this ad.
     */
    private BaseAdInfo adInfo;
    private final InterstitialUIController uiController = new InterstitialUIController();
    /**
     * Built from the video once all assets are ready, then handed to the new-style controller in
     * showAd; may be null.
     */
    private Bitmap coverBitmap;
    /**
     * Set only on the template path; createVideoCover uses it to choose between a blurred first
     * frame and the last frame.
     */
    private InterstitialTemplateType templateType;
    private final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();

    /**
     * Posts the failure to the UI thread for download callbacks, while deliverLoadFailure runs on
     * the caller's thread.
     */
    private void postLoadFailure(ErrorInfo error) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deliverLoadFailure(error);
            }
        });
    }

    /**
     * Passes the ad's DSP weight array to the load listener by reflection; missing weights are
     * only logged. The call happens only when the listener's class description contains one of two
     * names. Any lookup or invoke error, such as a listener that is not an instance of the
     * looked-up class, is caught and logged, so loading goes on.
     */
    private void sendDspWeight(BaseAdInfo ad) {
        if (ad.getDspWeight() == null) {
            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 145),
                    HexDecryptUtils.decrypt(new byte[]{}, 14));
            return;
        }
        try {
            // Hand the DSP weights to the listener by reflection when its class name matches
            if (loadListener.getClass().toString().contains(
                    HexDecryptUtils.decrypt(new byte[]{}, 186))
                    || loadListener.getClass().toString().contains(
                    HexDecryptUtils.decrypt(new byte[]{}, 233))) {
                // getMethod finds only a public method taking one JSONArray; setAccessible turns
                // off access checks for the invoke.
                Method setDspWeights = Class.forName(
                        HexDecryptUtils.decrypt(new byte[]{}, 73)).getMethod(
                        HexDecryptUtils.decrypt(new byte[]{}, 121),
                        JSONArray.class);
                setDspWeights.setAccessible(true);
                setDspWeights.invoke(loadListener, ad.getDspWeight());
            }
        } catch (Exception e) {
            DebugLog.logDebugWithThrowable(
                    HexDecryptUtils.decrypt(new byte[]{}, 250),
                    Base64DecryptUtils.decrypt(new byte[]{}, 105), e);
        }
    }

    /**
     * Plain caching path: each needed asset uses its cached file if one exists, or else a download
     * is queued. Non-video ads need only the image, so video and icon are marked ready; for video
     * ads an empty icon URL also counts as ready. The final finishLoadIfReady covers the
     * all-cached case; for example, a non-video ad whose image is cached finishes here with no
     * download.
     */
    private void cacheAssets(BaseAdInfo ad) {
        // Stored before any cacheResource call so the CacheHandler created there captures this ad.
        adInfo = ad;

        String newImgUrl = ad.getAssetImageUrl();
        String file = resourceCache.getCachedFile(newImgUrl, ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(file)) {
            DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 233));
            ad.setImgLocalPath(file);
            imageReady = true;
        } else {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 83));

            cacheResource(newImgUrl, ad.isUseMsaDiskLruCache());
        }

        if (ad.isVideoAd()) {
            String newVideoUrl = ad.getVideoUrl();
            file = resourceCache.getCachedFile(newVideoUrl, ad.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(file)) {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 173));
                ad.setVideoLocalPath(file);
                videoReady = true;
            } else {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 202));

                cacheResource(newVideoUrl, ad.isUseMsaDiskLruCache());
            }
            String iconUrl = ad.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                file = resourceCache.getCachedFile(iconUrl, ad.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(file)) {
                    DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 196));
                    cacheResource(iconUrl, ad.isUseMsaDiskLruCache());
                } else {
                    DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 50));
                    ad.setIconLocalPath(file);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }

        finishLoadIfReady();
    }

    public void release() {
        uiController.e();
    }

    /**
     * Runs after each caching pass and each download success. Order: the cover first so showAd can
     * use it, then success, then the listener is detached and cleared so the next load registers
     * its own.
     */
    private void finishLoadIfReady() {
        if (imageReady && videoReady && iconReady) {
            coverBitmap = createVideoCover();
            notifyLoadSuccess();
            resourceCache.removeListener(resourceListener);
            resourceListener = null;
        }
    }

    /**
     * On the UI thread: tells the listener the ad is loaded, then reports an analytics event for
     * the ad's up id with the current time.
     */
    private void notifyLoadSuccess() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onAdLoadSuccess();
                if (adInfo != null) {
                    AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 255), null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    /**
     * Runs on the scheduled executor so cache lookups and cover extraction stay off the caller's
     * thread. Only the first ad is used; a null or empty list, or a null first ad, fails with
     * ERROR_2001. Request success is reported before the DSP weights and before caching starts.
     */
    private void handleAdList(List<BaseAdInfo> adList) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (adList != null && adList.size() > 0) {
                    BaseAdInfo ad = adList.get(0);
                    if (ad != null) {
                        notifyRequestSuccess();
                        sendDspWeight(ad);
                        // The same ScreenSizes check picks the controller in showAd, so the
                        // caching path and the display path agree.
                        if (ScreenSizes.isNotKnownKey(ad.getTemplateType())) {
                            cacheTemplateAdAssets(ad);
                        } else {
                            cacheAssets(ad);
                        }
                    } else {
                        deliverLoadFailure(new ErrorInfo(MimoAdError.ERROR_2001));
                    }
                } else {
                    deliverLoadFailure(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }


    /**
     * Does nothing when no listener has been set.
     */
    private void deliverLoadFailure(ErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * Builds a cover only for the two GH template types or when app.util.CacheHandler.isCdTemplate
     * accepts the ad, and returns null otherwise. A missing video file gives null, and any
     * retriever error is swallowed, returning what was built so far.
     */
    private Bitmap createVideoCover() {
        Bitmap bitmap = null;
        if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH || app.util.CacheHandler.isCdTemplate(adInfo)) {
            String filePath = adInfo.getVideoLocalPath();
            if (!FileChecker.exists(filePath)) {
                return null;
            }
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(filePath);
                if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                    // GH templates: the sync frame nearest the start, blurred.
                    Bitmap thumbnail = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    bitmap = BitmapBlur.blurBitmap(thumbnail);
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 233));
                } else {
                    // The duration is in milliseconds but getFrameAtTime takes microseconds, so
                    // 15000 ms becomes 15,000,000 µs, the final frame. A missing or unparsable
                    // duration leaves 0, which gives the first frame.
                    String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long duration = 0;
                    try {
                        duration = Long.parseLong(time);
                    } catch (Exception e) {
                    }
                    bitmap = mmr.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 41));
                }
                mmr.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }


    /**
     * Uses the ad and cover from the last load. The new-style controller gets the cover before the
     * ad; the plain controller handles all other ads and a null activity.
     */
    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null) {
            uiController.a(activity, adInfo, listener);
            return;
        }
        if (adInfo != null && ScreenSizes.isNotKnownKey(adInfo.getTemplateType())) {
            uiControllerNew.a(coverBitmap);
            uiControllerNew.a(activity, adInfo, listener);
        } else {
            uiController.a(activity, adInfo, listener);
        }
    }

    /**
     * Template caching path: the template type decides whether the app icon is fetched, and every
     * video ad gets its video. As in cacheAssets, each asset comes from the cache or is queued,
     * and finishLoadIfReady handles the all-cached case.
     */
    private void cacheTemplateAdAssets(BaseAdInfo ad) {
        adInfo = ad;
        // Set here, before finishLoadIfReady below can call createVideoCover, which reads it.
        templateType = InterstitialTemplateType.typeOf(ad);
        String newImgUrl = ad.getAssetImageUrl();
        String file = resourceCache.getCachedFile(newImgUrl, ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(file)) {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 35));
            ad.setImgLocalPath(file);
            imageReady = true;
        } else {
            DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 118));

            cacheResource(newImgUrl, ad.isUseMsaDiskLruCache());
        }

        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = ad.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                file = resourceCache.getCachedFile(iconUrl, ad.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(file)) {
                    DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 106));
                    cacheResource(iconUrl, ad.isUseMsaDiskLruCache());
                } else {
                    DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                    ad.setIconLocalPath(file);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        if (ad.isVideoAd()) {
            String newVideoUrl = ad.getVideoUrl();
            file = resourceCache.getCachedFile(newVideoUrl, ad.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(file)) {
                DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 101));

                cacheResource(newVideoUrl, ad.isUseMsaDiskLruCache());
            } else {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 138));
                ad.setVideoLocalPath(file);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        finishLoadIfReady();
    }

    private void notifyRequestSuccess() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 5));
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    /**
     * Clears the readiness flags and stores the listener before the request goes out, because
     * every later callback reads them. The payload carries the request id as name, version 1 and
     * path "0". Its callback sends a reply to handleAdList and a failure straight to
     * deliverLoadFailure.
     */
    public void loadAd(String requestId, InterstitialAd.InterstitialAdLoadListener loadListener) {
        imageReady = false;
        videoReady = false;
        iconReady = false;
        InterstitialAdLoader.this.loadListener = loadListener;

        TaskPayload requestParams = new TaskPayload();
        requestParams.version = 1;
        requestParams.name = requestId;
        requestParams.path = String.valueOf(0);
        requestParams.request = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                handleAdList(adList);
            }

            @Override
            public void onFailed(ErrorInfo error) {
                deliverLoadFailure(error);
            }
        };
        // Hands the payload to the shared HttpLoader, which answers through the AdLoadCallback
        // above.
        HttpLoader.getInstance().onResponse(requestParams);


    }

    /**
     * Registers the shared CacheHandler once per load, on first need, then queues the URL, passing
     * the ad's disk-cache flag through to the download.
     */
    private void cacheResource(String url, boolean manageDiskSpace) {
        if (resourceListener == null) {
            resourceListener = new CacheHandler(adInfo);
            resourceCache.addListener(resourceListener);
        }
        resourceCache.queueDownload(url, manageDiskSpace);
    }

    /**
     * Gets download results for the ad it was built with, sets the matching readiness flag and
     * stores the local file path on the ad.
     */
    private class CacheHandler implements CacheController.CacheListener {
        private BaseAdInfo adInfo;

        CacheHandler(BaseAdInfo ad) {
            adInfo = ad;
        }

        /**
         * Only a failed image download fails the load, on the UI thread, and detaches this
         * listener. Failed video or icon downloads are only logged, so their flags stay false and
         * no success is reported.
         */
        @Override
        public void onFailed(String u) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 70) + u;
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 38), message);

            if (adInfo != null && TextUtils.equals(u, adInfo.getAssetImageUrl())) {
                postLoadFailure(new ErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeListener(CacheHandler.this);
                resourceListener = null;
            }
        }

        /**
         * Checks the URL against image, video and icon in that order, so a URL equal to two of
         * them sets only the first; a URL that matches none changes nothing. finishLoadIfReady
         * runs either way.
         */
        @Override
        public void onSuccess(String u) {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 13));

            if (adInfo != null) {
                if (TextUtils.equals(u, adInfo.getAssetImageUrl())) {
                    imageReady = true;

                    adInfo.setImgLocalPath(resourceCache.getCachedFile(u, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(u, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(resourceCache.getCachedFile(u, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(u, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(resourceCache.getCachedFile(u, adInfo.isUseMsaDiskLruCache()));
                }
            }

            finishLoadIfReady();
        }
    }


}
