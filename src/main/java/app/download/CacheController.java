/*
 * Coordinates downloads into a CacheStore and passes their results to registered listeners.
 * requestDownload reserves a write path through openForWrite and hands it to the CacheTask. The
 * task reports back through listener, which commits or aborts the pending edit and then notifies
 * success or failure. The requested list holds each URL until its callback clears it, so a URL
 * cannot be started again while its download is in flight. getCachedFile reads the store and can
 * first ask the system cache service to restore a missing entry. prefetchFromDisk pushes a
 * finished file to that service on a background thread.
 */
package app.download;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import app.util.AppContext;
import app.util.DebugLog;
import app.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class CacheController {

    public interface CacheListener {
        void onSuccess(String resourceUrl);
        void onFailed(String resourceUrl);
    }

    public CacheStore store;
    public CacheTask downloader;
    /**
     * URLs with a download in flight. Entries are added in requestDownload and removed only by the
     * download callbacks.
     */
    public List<String> requested;
    /**
     * Copy-on-write, so the notify loops iterate over a snapshot while listeners are added or
     * removed.
     */
    public CopyOnWriteArraySet<CacheListener> listeners;
    public CacheController(CacheStore store, CacheTask downloader) {
        this.store = store;
        this.downloader = downloader;
        this.requested = new ArrayList<>();
        this.listeners = new CopyOnWriteArraySet<>();
        // listener is set by a field initializer, which runs before this constructor body, so it
        // is already non-null here.
        this.downloader.setListener(listener);
    }

    /**
     * The URL leaves requested before the edit is finished, so a new request for it can start. The
     * result of the commit decides which listeners are told.
     */
    public DownloadCallback listener = new DownloadCallback() {

        @Override
        public void onDownloaded(String resourceUrl, boolean isPrefetch) {
            if (isPrefetch) {
                // Queued on a pool thread, so this returns at once and does not wait for the
                // service.
                prefetchFromDisk(resourceUrl);
            }

            requested.remove(resourceUrl);

            boolean success = store.finishEdit(resourceUrl, true);
            if (success) {
                notifySuccess(resourceUrl);
            } else {
                notifyFailure(resourceUrl);
            }

        }

        @Override
        public void onDownloadFailed(String resourceUrl, int reason) {
            requested.remove(resourceUrl);

            // The abort result is ignored, and listeners hear failure either way.
            store.finishEdit(resourceUrl, false);
            notifyFailure(resourceUrl);
        }
    };

    public synchronized void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    public final synchronized void notifySuccess(String url) {
        Object[] objects = {};
        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[] {}, 159), objects);
        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onSuccess(url);
            }
        }
    }

    public final synchronized void notifyFailure(String url) {
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 153),Base64DecryptUtils.decrypt(new byte[] {}, 162) + url);
        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onFailed(url);
            }
        }
    }

    /**
     * Returns null for an empty URL or a miss. With checkSystemCache set, a miss first asks the
     * system cache service to restore the file. On return code 0, an empty edit is opened and
     * committed to register the entry, and then the store is read again.
     */
    public String getCachedFile(String url, boolean checkSystemCache) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = store.readString(url);
        if (path != null) {
            DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 125),HexDecryptUtils.decrypt(new byte[] {}, 87));
            return path;
        }

        if (checkSystemCache) {
            int ret;
            try {
                MsaDiskLruCacheProxyService msaService = new MsaDiskLruCacheProxyService(AppContext.getApplication());
                // On success from the system cache service, create and commit the local cache entry
                ret = msaService.b(store.getFilePath(url));
                if (ret == 0) {
                    String ms = Base64DecryptUtils.decrypt(new byte[] {}, 204);
                    DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 222), ms);
                    store.openForWrite(url);
                    store.finishEdit(url, true);
                } else {
                    String ms2 = Base64DecryptUtils.decrypt(new byte[] {}, 177);
                    DebugLog.logInfo(ms2, HexDecryptUtils.decrypt(new byte[] {}, 58) + ret);
                }

            } catch (Throwable t) {
                String ms3 = HexDecryptUtils.decrypt(new byte[] {}, 106);
                DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 118),ms3 + t.getMessage());
            }
        }
        return store.readString(url);
    }

    public void queueDownload(String url, boolean priority) {
        requestDownload(url, priority, false);
    }

    /**
     * Empty URLs and URLs already in flight are ignored. openForWrite can return null when the
     * resource already has a pending edit or the cache is absent. That path is still passed to the
     * task as it is.
     */
    public void requestDownload(String url, boolean priority, boolean forceWrite) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (requested.contains(url)) {
            return;
        }

        requested.add(url);

        Object[] objects = {};
        DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[] {}, 17), objects);
        String path = store.openForWrite(url);
        downloader.startTask(url, path, priority, forceWrite);
    }


    /**
     * Hands the cached file's path to the system cache service on the shared cached pool. A
     * nonzero code or an exception is only logged.
     */
    public final void prefetchFromDisk(final String url) {
        ThreadPools.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = 0;
                try {
                    MsaDiskLruCacheProxyService msaService = new MsaDiskLruCacheProxyService(AppContext.getApplication());
                    ret = msaService.a(store.getFilePath(url));
                    if (ret == 0) {
                        String ms = Base64DecryptUtils.decrypt(new byte[] {}, 195);
                        DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 198),ms);
                    } else {
                        String ms2 = HexDecryptUtils.decrypt(new byte[] {}, 241);
                        DebugLog.logInfo(ms2, Base64DecryptUtils.decrypt(new byte[] {}, 53) + ret);
                    }
                } catch (Throwable t) {
                    String ms3 = Base64DecryptUtils.decrypt(new byte[] {}, 241);
                    DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 193),ms3 + t.getMessage());
                }
            }
        });
    }
}
