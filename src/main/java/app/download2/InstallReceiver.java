/*
 * Forwards download and install status broadcasts for a single task to an optional
 * DownloadListener2. onReceive drops any broadcast whose action or task-id extra does not match,
 * still on the delivering thread. It then reads three int extras on ThreadPools.workExecutor and
 * switches on the status code to pick a handler. Each handler logs, then calls the matching
 * listener method only when a listener is set.
 */
package app.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.DebugLog;
import app.util.ThreadPools;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Compared with the broadcast's task-id extra through TextUtils.equals, so a null taskId
     * matches a broadcast that carries no such extra, because getStringExtra then returns null.
     */
    public String taskId;
    /**
     * May be null at any time; every handler checks it before calling, so a missing listener
     * silently drops events.
     */
    public DownloadListener2 listener;

    public InstallReceiver(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is dropped before any string comparison.
        if (intent == null || TextUtils.isEmpty(intent.getAction()))
            return;
        final String action = intent.getAction();
        // Broadcasts with any other action are ignored here, before work is queued on another
        // thread.
        if (!HexDecryptUtils.decrypt(new byte[]{}, 255).equals(action))
            return;
        final String taskId = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 51));
        if (!TextUtils.equals(this.taskId, taskId))
            return;
        // Extras are read and handlers run on the work executor, so listener callbacks arrive on
        // that thread rather than inside onReceive.
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra becomes Integer.MIN_VALUE, which matches no case, so a broadcast
                // without a status code does nothing; e.g. ret -2 with error 7 calls
                // handleFailed(7).
                int ret = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 208), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 45), Integer.MIN_VALUE);
                int error = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 33), Integer.MIN_VALUE);
                DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 151), new Object[]{});
                switch (ret) {
                    case -8:
                        handleCancelled();
                        break;
                    case 2:
                        handleSuccess();
                        break;
                    case 1:
                        handleRunning();
                        break;
                    case -2:
                        handleFailed(error);
                        break;
                    case 4:
                        handleInstallSuccess();
                        break;
                    case 3:
                        handleInstallStart();
                        break;
                    case -3:
                        handleStatusChanged(error);
                        break;
                    // Code 5 switches again on the error extra: -2 reports progress, -3 reports a
                    // pause, and any other value, including the MIN_VALUE default, is ignored.
                    case 5:
                        switch (error) {
                            case -2:
                                handleProgress(progress);
                                break;
                            case -3:
                                handlePaused();
                                break;
                        }
                        break;
                }

            }
        });
    }

    public final void handleInstallSuccess() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 134));
        if (listener != null) listener.onInstallSuccess();
    }

    /**
     * Forwards the error extra of a code -3 broadcast unchanged.
     */
    public final void handleStatusChanged(int error) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 183));
        if (listener != null) listener.onStatusChanged(error);
    }

    public final void handleInstallStart() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 84));
        if (listener != null)
            listener.onInstallStart();
    }

    public final void handleRunning() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 196));
        // The first argument is always null here, so listener implementations must accept a null
        // in that position.
        if (listener != null)
            listener.onDownloadRunning(null);
    }


    /**
     * Null is ignored and the old listener is kept, so clearListener is the only way to detach
     * one.
     */
    public void setListener(DownloadListener2 listener) {
        if (listener == null) return;
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public final void handleCancelled() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 82));
        if (listener != null)
            listener.onDownloadCancelled();
    }

    public final void handleSuccess() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 168));
        if (listener != null)
            listener.onDownloadSuccess(null, null);
    }

    /**
     * If the broadcast had no progress extra, progress arrives as Integer.MIN_VALUE, so the
     * listener should range-check it.
     */
    public final void handleProgress(int progress) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 110));
        if (listener != null)
            listener.onDownloadProgress(null, progress);
    }

    public final void handlePaused() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 151));
        if (listener != null)
            listener.onDownloadPaused(null);
    }

    /**
     * The error code is passed through as received and may be Integer.MIN_VALUE if the extra was
     * absent.
     */
    public final void handleFailed(int error) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 72));
        if (listener != null)
            listener.onDownloadFailed(null, error);
    }

}
