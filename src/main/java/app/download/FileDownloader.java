/*
 * Downloads a URL's response body to a cache file on a pool of four worker threads and reports the
 * result through notifyDownloaded or notifyFailed from CacheTask. startTask drops repeat requests
 * by checking the shared synchronized pendingUrls set, and the worker removes its URL again when
 * it finishes. Each DownloadTask makes one request with a timeout of three times
 * MILLIS_PER_MINUTE, then copies the body to the target path.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.client.HttpClient;
import app.net.client.HttpResponse;
import app.util.DebugLog;
import app.util.TimeConstants;
import app.util.io.StreamUtils;
import app.util2.NetworkUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends CacheTask {

    public Context context;
    /**
     * Holds URLs whose download is queued or running, and is shared by callers of startTask and
     * the worker threads; an entry blocks new requests for that URL until the worker removes it.
     */
    public Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<String>());
    /**
     * At most four downloads run at the same time; any further tasks wait in the executor's queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    public static final int timeout = TimeConstants.MILLIS_PER_MINUTE * 3;

    public FileDownloader(Context context) {
        // Stores the application context instead of the one passed in, so a long-lived downloader
        // holds no reference to a shorter-lived component.
        this.context = context.getApplicationContext();
    }

    @Override
    public void startTask(String url, String cachePath, boolean removeOldFile, boolean wifiOnly) {
        // The request is accepted only if the URL is not already pending, Wi-Fi is present when
        // wifiOnly is true, and cachePath is not empty; otherwise nothing is queued and no
        // callback fires.
        if (!this.pendingUrls.contains(url) && (!wifiOnly || NetworkUtils.isWifi(this.context)) && !TextUtils.isEmpty(cachePath)) {
            this.pendingUrls.add(url);
            this.executor.execute(new DownloadTask(url, cachePath, removeOldFile));
        }
    }

    public class DownloadTask implements Runnable {
        public String url;
        public String path;
        public boolean removeOldFile;

        public DownloadTask(String url, String cachePath, boolean removeOldFile) {
            this.url = url;
            this.path = cachePath;
            this.removeOldFile = removeOldFile;
        }

        @Override
        public void run() {
            HttpClient client = new HttpClient();
            // A null response means no response was obtained at all, and it takes the failure
            // branch below.
            HttpResponse response = client.execute(HttpRequest.a(this.url), FileDownloader.timeout);
            if (response != null && response.isOk()) {
                InputStream is = response.getBody();
                if (is != null) {
                    FileOutputStream fos = null;

                    try {
                        // On API 26 and above, REPLACE_EXISTING overwrites any file already at the
                        // path; the older fallback also truncates an existing file when
                        // FileOutputStream opens it.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Files.copy(is, Paths.get(this.path), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte buffer[] = new byte[8192];
                            int count = 0;
                            fos = new FileOutputStream(this.path);
                            // Each pass reads at most 1024 bytes and writes exactly count bytes,
                            // stopping when read returns -1 at end of stream.
                            while ((count = is.read(buffer, 0, 1024)) != -1) {
                                fos.write(buffer, 0, count);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.logError(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 83), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 90) + e.getMessage() + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 110) + this.url);
                        FileDownloader.this.notifyFailed(this.url, -1);
                        // Returning here skips notifyDownloaded, but the finally block still runs
                        // first, closing both streams and removing the URL from pendingUrls.
                        return;
                    } finally {
                        StreamUtils.closeQuietly(fos);
                        StreamUtils.closeQuietly(is);
                        if (FileDownloader.this.pendingUrls != null && !FileDownloader.this.pendingUrls.isEmpty()) {
                            FileDownloader.this.pendingUrls.remove(this.url);
                        }
                    }

                }

                // Reached only after the copy finishes without an exception; removeOldFile is
                // passed through to the CacheTask callback.
                FileDownloader.this.notifyDownloaded(this.url, this.removeOldFile);
            } else {
                if (response == null) {
                    DebugLog.logError(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 165), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 211));
                } else {
                    // For a response that is not OK, the log includes the status code and URL, and
                    // also the content type when there is one; the log tag differs between the two
                    // cases.
                    String logInfo = "";
                    String type = "";
                    if (TextUtils.isEmpty(response.getContentType())) {
                        logInfo = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 108)
                                + response.getStatusCode()
                                + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 130)
                                + this.url;
                        type = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 170);

                    } else {
                        String normal = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 98);
                        String str = response.getStatusCode() + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 232) + response.getContentType()
                                + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 175)
                                + this.url;
                        logInfo = normal + str;
                        type = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 45);
                    }

                    DebugLog.logError(type, logInfo);
                }
                // The URL is removed before notifyFailed, so a listener that retries from the
                // callback is not dropped as a duplicate.
                FileDownloader.this.pendingUrls.remove(this.url);
                FileDownloader.this.notifyFailed(this.url, -1);
            }
        }
    }

}
