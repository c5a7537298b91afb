/*
 * Stand-in for the MiMo landing-page SDK's download listener (an ad SDK that cannot be had here): the events of an
 * app download, keyed by the download's id.
 */
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {
    void onDownloadStarted(String downloadId);

    void onDownloadFinished(String downloadId);

    void onInstallStart(String downloadId);

    void onInstallFailed(String downloadId, int reason);

    void onDownloadFailed(String downloadId, int reason);

    void onInstallSuccess(String downloadId);

    void onDownloadPaused(String downloadId);

    void onDownloadProgressUpdated(String downloadId, int progress);

    void onCancelDownload(String downloadId);
}
