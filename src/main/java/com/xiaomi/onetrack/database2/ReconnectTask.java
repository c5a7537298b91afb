/*
 * Runnable bound to a ConnectivityReceiver. It first starts the handler's background check. If the
 * network is available, it then queues an upload message for types 0, 1 and 2, each after its
 * configured interval.
 */
package com.xiaomi.onetrack.database2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.network.NetworkChecker;
import com.xiaomi.onetrack.util.Logger;

public class ReconnectTask implements Runnable {
    public final ConnectivityReceiver receiver;

    public ReconnectTask(ConnectivityReceiver connectivityReceiver) {
        this.receiver = connectivityReceiver;
    }

    @Override
    public void run() {
        this.receiver.retryHandler.checkInBackground();
        try {
            boolean isNetworkAvailable = NetworkChecker.isNetworkAvailable();
            Logger.log(HexDecryptUtils.decrypt(new byte[]{38, 86, 58, 85, 52, 80, 4, 109, 0, 101, 23}, 115), HexDecryptUtils.decrypt(new byte[]{}, 185) + isNetworkAvailable);
            if (isNetworkAvailable) {
                for (int i : new int[]{0, 1, 2}) {
                    int interval = ConfigHelper.getInterval(i);
                    // Posts directly instead of through requestCheck. It does not check for a
                    // pending retry, and it leaves an already queued type at its existing time.
                    if (!this.receiver.retryHandler.hasMessages(i)) {
                        this.receiver.retryHandler.sendEmptyMessageDelayed(i, interval);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the network check or the scheduling is logged and swallowed.
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 3) + e);
        }
    }
}
