package com.xiaomi.onetrack.cache.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Registered by TrackScheduler: a network change asks its handler to check the network (message 10).
public class NetworkChangeReceiver extends BroadcastReceiver {
    public final TrackScheduler scheduler;

    public NetworkChangeReceiver(TrackScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackScheduler.getHandler(scheduler).sendEmptyMessage(10);
    }
}
