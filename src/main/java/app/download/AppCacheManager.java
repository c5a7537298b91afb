/*
 * Holds one process-wide cache controller over a disk store capped at 200 MB and a file
 * downloader. init must run with a Context before getInstance returns anything but null.
 */
package app.download;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.util.StoragePaths;

public class AppCacheManager extends CacheController {

    /**
     * Volatile so that the double-checked lock in init hands other threads a fully built manager.
     */
    public static volatile AppCacheManager instance;

    public AppCacheManager(CacheStore store, CacheTask downloader) {
        super(store, downloader);
    }

    public static AppCacheManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppCacheManager.class) {
                // The second check inside the lock stops two racing callers from both building a
                // manager.
                if (instance == null) {
                    String cacheDir = StoragePaths.getInternalDir(context, Base64DecryptUtils.decrypt(new byte[] {}, 146));
                    // 200 MB
                    DiskCacheStore store = DiskCacheStore.open(cacheDir, 209715200L);
                    FileDownloader downloader = new FileDownloader(context);
                    instance = new AppCacheManager(store, downloader);
                }
            }
        }
    }
}
