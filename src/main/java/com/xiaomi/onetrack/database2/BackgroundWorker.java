/*
 * Queues tasks onto one lazily started background thread shared by all callers of post, so the
 * tasks run one at a time in posting order.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundWorker {

    private static String threadName = HexDecryptUtils.decrypt(new byte[] {}, 10);
    private static Handler handler;
    private static final String tag = Base64DecryptUtils.decrypt(new byte[] {}, 175);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each starting a thread.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // The Looper is only available after start, so the thread must be started
                    // before the Handler is built.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();//有了就直接返回，没有就创建
        handler.post(runnable);
    }

}
