/*
 * Requests one feed ad for a position id through HttpLoader, keeps the first ad returned, then
 * makes sure its image and video are held locally before reporting them as cached. loadAd resets
 * the readiness flags and hands the loader a payload carrying a callback. On success, storeAdInfo
 * reports the request, then cacheMedia either reuses cached files or queues downloads. A
 * MediaCacheListener, registered only when something must be downloaded, sets the flags as
 * downloads finish, and checkAndComplete posts onAdResourceCached to the UI thread once both flags
 * are set. Rendering, showing, muting and teardown go to FeedAdController with the stored ad.
 */
package ad.feed.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.loader.AdLoadCallback;
import app.download.AppCacheManager;
import app.download.CacheController;
import network.loader.HttpLoader;
import app.download.model.TaskPayload;
import app.util.DebugLog;
import app.assets.loader.ThreadUtils;
import app.error.ErrorInfo;

import java.util.List;

public class FeedAdLoader {
    public BaseAdInfo adInfo;

    /**
     * True once the image has a local path or the ad has no image URL; loadAd clears both flags,
     * and both must be true before resource-cached is reported.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;

    public CacheController mediaCache;
    public FeedAdController renderer;

    public FeedAd.FeedLoadListener loadListener;
    /**
     * At most one listener is registered with mediaCache through this field; null means none is
     * registered, and it is cleared again after completion or a matching download failure.
     */
    public MediaCacheListener cacheListener;

    public FeedAdLoader() {
        mediaCache = AppCacheManager.getInstance();
        renderer = new FeedAdController();
    }

    /**
     * Each call replaces the stored listener and resets both flags, so results are reported to the
     * most recent caller.
     */
    public void loadAd(String posId, FeedAd.FeedLoadListener listener) {
        DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 110), new Object[0]);
        loadListener = listener;
        imageReady = false;
        videoReady = false;
        TaskPayload payload = new TaskPayload();
        payload.version = 1;
        payload.name = posId;
        payload.path = String.valueOf(0);
        payload.request = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                // A null list, an empty list and a null first entry all report ERROR_2001; any ads
                // after the first are ignored.
                if (adList != null && adList.size() > 0) {
                    BaseAdInfo info = adList.get(0);
                    if (info == null) {
                        notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 147));
                    storeAdInfo(info);
                } else {
                    notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 187) + errorInfo.getErrorCode());
                notifyLoadFailed(errorInfo);
            }
        };
        HttpLoader.getInstance().onResponse(payload);
    }

    /**
     * The ad is stored and request success is reported before caching starts, so
     * onAdRequestSuccess comes before onAdResourceCached or a media failure.
     */
    public final void storeAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        notifyLoadSuccess();
        cacheMedia(adInfo);
    }

    /**
     * Returns null without a renderer; otherwise the renderer receives the current adInfo, which
     * is null before a successful load.
     */
    public View createView() {
        View view = null;
        if (renderer != null) {
            view = renderer.bindAdInfo(adInfo);
        }
        return view;
    }

    public void show(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener listener) {
        renderer.show(activity, container, adInfo, listener);
    }

    public void destroy() {
        if (renderer != null) {
            renderer.destroy();
        }
    }

    public void setMuted(boolean muted) {
        renderer.setMuted(muted);
    }

    /**
     * An ad with no image URL counts as image-ready and a non-video ad counts as video-ready. For
     * example, for a video ad whose image is cached but whose video is not, imageReady becomes
     * true, the video download is queued, and completion waits for the listener's onSuccess for
     * the video URL.
     */
    public final void cacheMedia(BaseAdInfo feed) {
        String image = feed.getAssetImageUrl();
        if (!TextUtils.isEmpty(image)) {
            String path = mediaCache.getCachedFile(image, feed.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(path)) {
                DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 71), new Object[0]);
                cacheUrl(image, feed.isUseMsaDiskLruCache());
            } else {
                DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 164), new Object[0]);
                feed.setImgLocalPath(path);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        if (feed.isVideoAd()) {
            String video = feed.getVideoUrl();
            String path = mediaCache.getCachedFile(video, feed.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(path)) {
                DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 226), new Object[0]);
                cacheUrl(video, feed.isUseMsaDiskLruCache());
            } else {
                DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 14), new Object[0]);
                feed.setVideoLocalPath(path);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // notifies right away if nothing had to be downloaded
        checkAndComplete();
    }

    public final void notifyLoadSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    /**
     * Resource-cached notifications are posted to the UI thread because they can be triggered from
     * cache listener callbacks.
     */
    public final void postLoadSuccess() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }


    // reports the cached resources once both image and video are ready
    public final void checkAndComplete() {
        if (imageReady && videoReady) {
            postLoadSuccess();
            // Unregistering after completion stops later download events from changing this
            // loader's state, and nulling the field lets the next cacheUrl register a fresh
            // listener.
            mediaCache.removeListener(cacheListener);
            cacheListener = null;
        }
    }


    /**
     * Media download failures reach the listener on the UI thread, unlike request failures, which
     * are reported on the thread that invoked the callback.
     */
    public final void postLoadFailure(final ErrorInfo info) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(info);
            }
        });
    }


    public final void notifyLoadFailed(ErrorInfo info) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(info.getErrorCode(), info.getErrorMsg());
        }
    }


    public final void cacheUrl(String url, boolean useDiskLruCache) {
        // Image and video downloads share one listener, so it is registered only on the first
        // queued URL.
        if (cacheListener == null) {
            cacheListener = new MediaCacheListener();
            mediaCache.addListener(cacheListener);
        }
        mediaCache.queueDownload(url, useDiskLruCache);
    }

    public class MediaCacheListener implements CacheController.CacheListener {
        @Override
        public void onFailed(String url) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 85) + url);
            // Only failures whose URL matches the current ad's image or video are handled; either
            // one reports ERROR_3000 and unregisters the listener, so the other download's result
            // is no longer seen.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl())) {
                    postLoadFailure(new ErrorInfo(MimoAdError.ERROR_3000));
                    mediaCache.removeListener(this);
                    cacheListener = null;
                }
            }
        }

        @Override
        public void onSuccess(String url) {
            DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 15), new Object[0]);
            // The local path is read back from the cache for the URL that finished, with the same
            // disk-cache choice used when queuing.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(mediaCache.getCachedFile(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(mediaCache.getCachedFile(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs even for an unmatched URL; it only acts once both flags are true.
            checkAndComplete();
        }
    }
}
