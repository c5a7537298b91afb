/*
 * Callbacks through which a download task reports running, pause, progress, success, failure,
 * cancellation, status changes and install events to its owner.
 */
package app.download2;

public interface DownloadListener2 {

    void onDownloadRunning(DownloadTask task);

    void onDownloadPaused(DownloadTask task);

    void onDownloadProgress(DownloadTask task, int percent);

    void onDownloadSuccess(DownloadTask task, String path);

    void onDownloadFailed(DownloadTask task, int reason);

    void onDownloadCancelled();

    void onStatusChanged(int status);

    void onInstallStart();

    void onInstallSuccess();
}
