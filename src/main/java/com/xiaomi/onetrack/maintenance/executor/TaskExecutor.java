/*
 * Runs posted Runnables one after another, in posting order, on a single background HandlerThread
 * that is created on the first post and never quit by this class.
 */
package com.xiaomi.onetrack.maintenance.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class TaskExecutor {
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 252);
    private static Handler handler;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 15);

    private static void ensureHandlerStarted() {
        if (handler == null) {
            synchronized (TaskExecutor.class) {
                // Checked again inside the class lock, so concurrent first posts create one thread
                // and one handler.
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandlerStarted();
        handler.post(runnable);
    }
}
