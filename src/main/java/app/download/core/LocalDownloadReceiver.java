/*
 * Turns package broadcasts into install events. When the named package is one that DownloadTracker
 * was tracking, its entry is dropped and each listener on the tracker's receiver is told it was
 * installed.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.DownloadListener;

/**
 * Hears package broadcasts: a tracked download whose app got installed is reported to the listeners as installed.
 */
public class LocalDownloadReceiver {

    public static volatile LocalDownloadReceiver sInstance;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent == null ? null : intent.getData();
            // A package broadcast carries a uri like package:com.example.app, and its
            // scheme-specific part is the package name.
            String packageName = data == null ? null : data.getSchemeSpecificPart();
            DownloadTracker tracker = DownloadTracker.getInstance();
            // The tracking entry is removed before the receiver check, so when no receiver is set
            // the install goes unreported and is not reported later either.
            if (TextUtils.isEmpty(packageName) || tracker.statusMap.remove(packageName) == null || tracker.receiver == null) {
                return;
            }
            for (DownloadListener listener : tracker.receiver.listeners) {
                listener.onInstallSuccess(packageName);
            }
        }
    };
}
