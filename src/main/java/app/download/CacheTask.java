/*
 * Base for download workers. Subclasses implement startTask and report through notifyDownloaded or
 * notifyFailed, which forward to the registered callback.
 */
package app.download;

public abstract class CacheTask {

    public DownloadCallback listener;

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public abstract void startTask(String url, String path, boolean priority, boolean forceWrite);

    public void notifyDownloaded(String url, boolean isPriority) {
        // The field is read once, so a concurrent setListener cannot null it between the check and
        // the call.
        DownloadCallback callback = this.listener;
        if (callback != null) {
            callback.onDownloaded(url, isPriority);
        }
    }

    public void notifyFailed(String url, int reason) {
        DownloadCallback callback = this.listener;
        if (callback != null) {
            callback.onDownloadFailed(url, reason);
        }
    }
}
