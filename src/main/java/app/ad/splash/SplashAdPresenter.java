/*
 * Loads one splash ad for a slot and shows it in a caller-supplied container, reporting success or
 * failure to the caller's SplashAdListener. loadAd stores the container and listener, clears the
 * container on the UI thread, and sends a TaskPayload to HttpLoader whose callback passes the ad
 * list to handleList. Only the first ad is used: its image is taken from the cache if a local path
 * exists, otherwise an ImageLoadCallback is registered and the download queued, and the image is
 * shown once it arrives. release destroys the view and unregisters any callback still waiting on a
 * download.
 */
package app.ad.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.loader.AdLoadCallback;
import app.download.AppCacheManager;
import app.download.CacheController;
import app.download.model.TaskPayload;
import network.loader.HttpLoader;
import app.util.DebugLog;
import app.assets.loader.ThreadUtils;
import app.error.ErrorInfo;

import java.util.List;

/**
 * 开屏广告展示类
 */
public class SplashAdPresenter {

    /**
     * Shared cache that resolves image URLs to local files and queues downloads; ImageLoadCallback
     * also reads it.
     */
    public CacheController imageLoader;
    public ViewGroup container;
    public SplashAdView dispatcher;
    public SplashAd.SplashAdListener splashListener;
    /**
     * Holds only the most recent waiting image callback, so release can unregister it; it is
     * cleared once that callback handles its URL.
     */
    public ImageLoadCallback pendingCallback;

    public SplashAdPresenter() {
        dispatcher = new SplashAdView();
        imageLoader = AppCacheManager.getInstance();
    }

    /**
     * 开屏广告内容回调给业务方
     */
    public final void showAd(BaseAdInfo adInfo) {
        // The listener hears onAdLoaded before the view is handed the ad, so it is told first even
        // if display then fails.
        if (splashListener != null) {
            splashListener.onAdLoaded();
        }
        dispatcher.showAd(adInfo, container, splashListener);
    }

    public final void notifyError(ErrorInfo errInfo) {
        reportError(errInfo);
    }

    /**
     * Logs the error code and message, then forwards the same pair to onAdLoadFailed; with no
     * listener set, only the log remains.
     */
    public final void reportError(ErrorInfo errInfo) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(HexDecryptUtils.decrypt(new byte[] {}, 246))
                .append(errInfo.getErrorCode())
                .append(Base64DecryptUtils.decrypt(new byte[] {}, 84))
                .append(errInfo.getErrorMsg());
        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 55), buffer.toString());
        if (splashListener != null) {
            splashListener.onAdLoadFailed(errInfo.getErrorCode(), errInfo.getErrorMsg());
        }
    }

    /**
     * 加载开屏广告，并返回开屏广告结果给用户
     *
     * @param outerContainer 外部容器
     * @param slotId         广告位id
     * @param listener       开屏广告监听
     */
    public void loadAd(final ViewGroup outerContainer, String slotId, SplashAd.SplashAdListener listener) {
        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[] {}, 249), new Object[] {});
        container = outerContainer;

        // 每次开始广告加载之前移除之前展示的view
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the container field when the runnable runs on the UI thread, not when it
                // is posted.
                container.removeAllViews();
            }
        });
        
        splashListener = listener;
        TaskPayload task = new TaskPayload();
        task.version = 1;
        task.name = slotId;
        task.path = String.valueOf(0);
        // These two methods receive the outcome of the request: success goes to handleList,
        // failure to reportError.
        task.request = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 161), Base64DecryptUtils.decrypt(new byte[] {}, 117));
                handleList(adList);
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                StringBuilder buffer = new StringBuilder();
                buffer.append(HexDecryptUtils.decrypt(new byte[] {}, 165)).append(errorInfo.getErrorCode());
                DebugLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 160), buffer.toString());
                reportError(errorInfo);
            }
        };
        HttpLoader.getInstance().onResponse(task);
    }

    public final void handleList(List<BaseAdInfo> adList) {
        ErrorInfo errInfo = null;
        // A null list, an empty list and a null first element all end in ERROR_2001; any ads after
        // the first are ignored.
        if (adList != null && adList.size() > 0) {
            final BaseAdInfo adInfo = adList.get(0);

            if (adInfo != null) {
                loadImageAndShow(adInfo);
            } else {
                // 广告数据为空, 异常
                errInfo = new ErrorInfo(MimoAdError.ERROR_2001);
            }

        } else {
            // 广告数据为空, 异常
            errInfo = new ErrorInfo(MimoAdError.ERROR_2001);
        }

        // 解析结果失败
        if (errInfo != null) {
            notifyError(errInfo);
        }
    }

    /**
     * 加载图片
     */
    public final void loadImageAndShow(BaseAdInfo adInfo) {
        String imgUrl = adInfo.getAssetImageUrl();
        // A non-empty result is taken as a cached local file; an empty or null one means the image
        // must be downloaded.
        String content = imageLoader.getCachedFile(imgUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(content)) {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[] {}, 1), new Object[] {});
            adInfo.setImgLocalPath(content);
            showAd(adInfo);
        } else {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[] {}, 246), new Object[] {});
            ImageLoadCallback callback = new ImageLoadCallback(adInfo);
            pendingCallback = callback;
            // The listener is added before the download is queued, so a download that finishes
            // quickly still reaches it.
            imageLoader.addListener(callback);
            imageLoader.queueDownload(imgUrl, adInfo.isUseMsaDiskLruCache());
        }
    }

    public void release() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 145), Base64DecryptUtils.decrypt(new byte[] {}, 139));
        if (dispatcher != null) {
            dispatcher.destroy();
        }
        // Unregistering here stops a download that completes after release from calling showAd.
        if (pendingCallback != null) {
            imageLoader.removeListener(pendingCallback);
            pendingCallback = null;
        }
    }

    /**
     * Inner class so it can reach the outer imageLoader, showAd and pendingCallback; one instance
     * is created per ad whose image was not cached.
     */
    public class ImageLoadCallback implements CacheController.CacheListener {

        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onSuccess(String url) {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[] {}, 49), new Object[] {});
            // The shared cache may report other downloads, so only events for this ad's image URL
            // are handled, and the listener stays registered for the others.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                // Reads the path back from the cache rather than getting it from the event, which
                // carries only the URL.
                adInfo.setImgLocalPath(imageLoader.getCachedFile(url, adInfo.isUseMsaDiskLruCache()));
                showAd(adInfo);

                //　remove listener
                imageLoader.removeListener(this);
                pendingCallback = null;
            }
        }

        @Override
        public void onFailed(String url) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(Base64DecryptUtils.decrypt(new byte[] {}, 175))
                    .append(url);
            // Every failure is logged, but only one for this ad's URL is reported to the caller as
            // ERROR_3000.
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 88), buffer.toString());
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                notifyError(new ErrorInfo(MimoAdError.ERROR_3000));

                //　remove listener
                imageLoader.removeListener(this);
                pendingCallback = null;
            }
        }
    }
}
