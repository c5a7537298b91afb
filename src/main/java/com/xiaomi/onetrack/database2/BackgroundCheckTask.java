package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.network.NetworkChecker;

// Records in the handler whether the device is online now.
public class BackgroundCheckTask implements Runnable {
    public final NetworkRetryHandler handler;

    public BackgroundCheckTask(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        NetworkRetryHandler.getConnectivityFlag(handler).set(NetworkChecker.isNetworkAvailable());
    }
}
