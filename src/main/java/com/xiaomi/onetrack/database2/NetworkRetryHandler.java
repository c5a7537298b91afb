/*
 * Schedules event uploads per numeric type on a looper thread and retries failed uploads with
 * backoff. Callers queue a type through requestCheck. handleMessage checks the upload config and
 * asks EventUploader to upload that type. On failure it posts message 1000, which checkRetry
 * repeats for type 2 with a growing delay. A connectivity receiver registered in the constructor
 * reports back to this handler, and checkInBackground hands work to a background task.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.maintenance.executor.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkRetryHandler extends Handler {
    private static final String TAG = null;
    private static final int DELAY_SHORT = 5000;
    private static final int DELAY_MEDIUM = 15000;
    private static final int DELAY_MAX = 1200000;
    private final int retryMessage = 1000;
    private final int initialRetryDelay = 10000;
    private final int maxRetryDelay = 1200000;
    /**
     * Current backoff in milliseconds. handleMessage schedules the first retry with it; checkRetry
     * doubles it on failure and resets it on success.
     */
    private int retryDelay = 10000;
    /**
     * Starts false and is exposed to other classes only through the static getConnectivityFlag
     * accessor.
     */
    private AtomicBoolean connectivityFlag = new AtomicBoolean(false);
    private BroadcastReceiver connectivityReceiver;

    public NetworkRetryHandler(Looper looper) {
        super(looper);
        // The receiver is created before registerReceiver runs, because registration reads this
        // field.
        this.connectivityReceiver = new ConnectivityReceiver(this);

        // 注册广播监听
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getConnectivityFlag(NetworkRetryHandler networkRetryHandler) {
        return networkRetryHandler.connectivityFlag;
    }

    // Retries with a doubling delay (capped at 20 minutes) until type 2 can be uploaded
    private void checkRetry() {
        if (!EventUploader.getInstance().uploadBatch(2)) {
            // Clears any other queued retry so only one retry message is pending at a time.
            removeMessages(1000);
            // Example: the first retry fires after 10000 ms; if it fails, the next waits 20000,
            // then 40000 and so on, until 640000 doubles to 1280000 and is capped at 1200000.
            this.retryDelay *= 2;
            if (this.retryDelay > 1200000) {
                this.retryDelay = 1200000;
            }
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 22) + this.retryDelay);

            sendEmptyMessageDelayed(1000, (long) this.retryDelay);
            return;
        }
        // A success resets the backoff, so the next failure starts again from 10000 ms.
        this.retryDelay = 10000;
        Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 101));
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // If uploading is disallowed, tracking is off or it is paused, the message is dropped and
        // no retry is queued here.
        if (!ConfigHelper.canUpload() || !ConfigHelper.isTrackingEnabled() || ConfigHelper.isPaused()) {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 124) + ConfigHelper.canUpload() + HexDecryptUtils.decrypt(new byte[]{}, 66) + ConfigHelper.isTrackingEnabled() + Base64DecryptUtils.decrypt(new byte[]{}, 15) + ConfigHelper.isPaused());
            return;
        }
        int i = message.what;
        if (i == 1000) {
            checkRetry();
            return;
        }
        boolean canUploadType = EventUploader.getInstance().uploadBatch(i);
        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 109) + canUploadType + Base64DecryptUtils.decrypt(new byte[]{}, 132) + i);
        if (!canUploadType) {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 155));
            // Only one retry chain runs. A second type that fails while a retry is pending adds
            // nothing, and the retry itself re-uploads only type 2.
            if (!hasMessages(1000)) {
                sendEmptyMessageDelayed(1000, (long) this.retryDelay);
                Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 172) + this.retryDelay);
            }
        }
    }

    public void requestCheck(int i, boolean z) {
        // While a retry is pending, requests of every type are ignored, so the backoff alone
        // decides when the next upload runs.
        if (hasMessages(1000)) {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 204) + i);
            return;
        }
        long interval;
        if (z) {
            removeMessages(i);
        }
        // Without z, a message already pending for i keeps its original time, so repeated requests
        // do not push the upload further out. With z, it was just removed and is re-sent with no
        // delay.
        if (!hasMessages(i)) {
            if (z) {
                interval = 0;
            } else {
                interval = ConfigHelper.getInterval(i);
            }
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 176) + i + HexDecryptUtils.decrypt(new byte[]{}, 2) + interval);
            send(i, interval);
        }
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 83));
            // Passing this handler as the scheduler makes the receiver run on this handler's
            // looper. A failure is only logged, and the handler then works without connectivity
            // callbacks.
            context.registerReceiver(this.connectivityReceiver, filter, null, this);
        } catch (Exception e) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 9) + e);
        }
    }

    private void send(int i, long j) {
        // Replaces any pending message of the same type, so at most one per type is queued.
        removeMessages(i);
        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 208) + i + HexDecryptUtils.decrypt(new byte[]{}, 188) + j);
        sendEmptyMessageDelayed(i, j);
    }

    public void checkInBackground() {
        // Moves the work onto the TaskExecutor, off this handler's thread.
        TaskExecutor.post(new BackgroundCheckTask(this));
    }
}
