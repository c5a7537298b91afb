package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Registered by NetworkRetryHandler: on a network change, ReconnectTask re-arms the upload messages.
public class ConnectivityReceiver extends BroadcastReceiver {
    public final NetworkRetryHandler retryHandler;

    public ConnectivityReceiver(NetworkRetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundWorker.post(new ReconnectTask(this));
    }
}
