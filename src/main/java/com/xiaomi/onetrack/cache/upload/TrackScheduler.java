/*
 * Runs upload scheduling on one background thread. The singleton starts a HandlerThread, builds a
 * SchedulerHandler on its looper and registers a network-change receiver. triggerUpload queues
 * message 0 after a delay read from ConfigHelper, and when that message arrives the handler calls
 * CacheUploader.uploadCachedEvents. Message 10 checks connectivity and, if connected, queues
 * message 0 one second later. All messages are handled on the handler thread, so uploads and
 * checks run one at a time in queue order.
 */
package com.xiaomi.onetrack.cache.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.NetworkChecker;
import com.xiaomi.onetrack.util.Logger;

public class TrackScheduler {
    private static final String TAG = null;
    /**
     * Volatile, so a thread that sees a non-null value in the unsynchronized first check of
     * getInstance also sees a fully built instance.
     */
    private static volatile TrackScheduler single;
    private static final int MSG_CHECK_NETWORK = 10;
    private SchedulerHandler handler;
    /**
     * Created during field initialization, before the constructor body runs, so it exists when
     * registerReceiver hands it to the context.
     */
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);

    private TrackScheduler() {
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 89));
        handlerThread.start();
        this.handler = new SchedulerHandler(handlerThread.getLooper());
        // If the application context is null, the receiver is never registered and nothing retries
        // it; the handler still serves triggerUpload.
        registerReceiver(AppContext.getContext());
    }

    /**
     * Reads the handler of the given scheduler directly, without going through getInstance.
     */
    public static SchedulerHandler getHandler(TrackScheduler scheduler) {
        return scheduler.handler;
    }

    public void triggerUpload() {
        // Goes through the dedup path: if an upload message is already pending, this call leaves
        // its due time unchanged.
        handler.scheduleMessage(0);
    }

    public static TrackScheduler getInstance() {
        if (single == null) {
            synchronized (TrackScheduler.class) {
                if (single == null) {
                    single = new TrackScheduler();
                }
            }
        }
        return single;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        // A failed registration is only logged; construction still completes and the singleton is
        // returned.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 107));
            context.registerReceiver(this.receiver, filter);
        } catch (Exception e) {
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 79)
                    , HexDecryptUtils.decrypt(new byte[]{}
                            , 95) +
                            e);
        }
    }

    public static final class SchedulerHandler extends Handler {
        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        /**
         * While a message is pending, only the first request counts: if message 0 is due in 30 s,
         * a second call does not restart the delay.
         */
        public void scheduleMessage(int what) {
            if (!hasMessages(what)) {
                long interval = ConfigHelper.getInterval(what);
                Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 239)
                        , HexDecryptUtils.decrypt(new byte[]{}, 91)
                                + what + Base64DecryptUtils.decrypt(new byte[]{}, 237) +
                                interval);
                sendDelayed(what, interval);
            } else {
                Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 100)
                        , Base64DecryptUtils.decrypt(new byte[]{},
                                181) + what);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.i(HexDecryptUtils.decrypt(new byte[]{},
                            201)
                    , Base64DecryptUtils.decrypt(new byte[]{}, 29)
                            + msg.what);
            if (msg.what == TrackScheduler.MSG_CHECK_NETWORK) {
                // check the network
                boolean connected = NetworkChecker.isConnected();
                Logger.i(HexDecryptUtils.decrypt(new byte[]{},
                                203)
                        , Base64DecryptUtils.decrypt(new byte[]{}, 145)
                                + connected);
                // When offline nothing is queued, so no upload happens until another message
                // arrives.
                if (connected) {
                    sendDelayed(0, 1000);
                }
            } else {
                // Any what value other than 10 leads to an upload, not only 0.
                CacheUploader.uploadCachedEvents();
            }
        }

        /**
         * Drops every pending message and callback of this handler, including queued uploads and
         * network checks.
         */
        public void cancelAll() {
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int what, long delay) {
            // Unlike scheduleMessage, this replaces a pending message of the same what, so the new
            // delay wins.
            removeMessages(what);
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 249)
                    , HexDecryptUtils.decrypt(new byte[]{}, 213)
                            + what + HexDecryptUtils.decrypt(new byte[]{}, 140) + delay);
            sendEmptyMessageDelayed(what, delay);
        }
    }
}
