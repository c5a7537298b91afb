/*
 * Receives download status broadcasts for the package given at construction and passes each status
 * to the current DownloadListener2. Once stopListening clears the listener, later broadcasts are
 * dropped.
 */
package ads.sdk.core.internal.impl.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.download2.DownloadListener2;

/**
 * Hears download status broadcasts for one app's package and hands the status to the listener until stopped.
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_STATUS = "status";

    public final String packageName;
    public DownloadListener2 listener;

    public DownloadStatusReceiver(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void stopListening() {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is read once into a local, so a stopListening call from another thread
        // cannot null it between the check and the call.
        DownloadListener2 l = listener;
        // TextUtils.equals treats two nulls as equal.
        if (l == null || intent == null || !TextUtils.equals(packageName, intent.getStringExtra(EXTRA_PACKAGE_NAME))) {
            return;
        }
        // A broadcast without a status extra reports -1.
        l.onStatusChanged(intent.getIntExtra(EXTRA_STATUS, -1));
    }
}
