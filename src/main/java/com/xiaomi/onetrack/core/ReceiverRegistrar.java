/*
 * Registers the shared ActionReceiver for two decoded broadcast actions. init creates a single
 * instance on its first call; that instance posts a RegisterTask carrying the application context
 * to TaskExecutor. Later calls to init do nothing once the instance exists. register instead
 * registers right away on the caller's context and thread, and each call registers again.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.maintenance.executor.TaskExecutor;

/**
 * 动态注册广播接收器的入口类
 */
public class ReceiverRegistrar {
    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 149);
    private static ReceiverRegistrar instance;
    /**
     * One receiver object is created when the class loads and reused by every registration.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();

    private ReceiverRegistrar(Context context) {
        // The application context is used instead of the caller's, so the task does not hold on to
        // a short-lived context such as an activity.
        Context appContext = context.getApplicationContext();
        TaskExecutor.post(new RegisterTask(this, appContext));
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    /**
     * 外部用这个register注册
     */
    public static void register(Context context) {
        registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 226));

        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 230));
        context.registerReceiver(receiver, intentFilter);
    }
}
