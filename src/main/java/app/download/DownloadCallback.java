/*
 * Completion and failure results that a CacheTask reports for a URL.
 */
package app.download;

public interface DownloadCallback {

    void onDownloaded(String resourceUrl, boolean isPrefetch);

    void onDownloadFailed(String resourceUrl, int reason);
}
