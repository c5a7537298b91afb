/*
 * Stand-in for the MiMo landing-page SDK's JavaScript callee (an ad SDK that cannot be had here): the page asks it to
 * download an app; it follows that download through the SDK's download tracker (app.download.core.DownloadTracker).
 * It has no page script to tell about the download, so the download events end here.
 */
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import app.download.core.DownloadTracker;

public class LPJsCallee implements DownloadListener {
    public final Context context;
    public final WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void downloadStart(String url) {
        DownloadTracker.getInstance().addListener(this);
    }

    @Override public void onDownloadStarted(String downloadId) {}
    @Override public void onDownloadFinished(String downloadId) {}
    @Override public void onInstallStart(String downloadId) {}
    @Override public void onInstallFailed(String downloadId, int reason) {}
    @Override public void onDownloadFailed(String downloadId, int reason) {}
    @Override public void onInstallSuccess(String downloadId) {}
    @Override public void onDownloadPaused(String downloadId) {}
    @Override public void onDownloadProgressUpdated(String downloadId, int progress) {}
    @Override public void onCancelDownload(String downloadId) {}
}
