package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Registered by EventDatabase.init: hands the broadcast to IntentActionTask off the main thread.
public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundWorker.post(new IntentActionTask(this, intent));
    }
}
