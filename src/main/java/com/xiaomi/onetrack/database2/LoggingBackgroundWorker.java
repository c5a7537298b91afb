/*
 * Runs posted tasks one at a time on a single background thread created on first use, and writes a
 * debug log with the calling thread's id on each post and when the thread is created.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoggingBackgroundWorker {

    private static String threadName = Base64DecryptUtils.decrypt(new byte[] {}, 33);
    private static Handler handler;
    private static final String tag = HexDecryptUtils.decrypt(new byte[] {}, 253);

    public static void ensureHandler() {
        //DCLP单例
        if (handler == null) {
            synchronized (LoggingBackgroundWorker.class) {
                // The null check is repeated under the class lock so only the first caller creates
                // the thread, which means the log here names the thread that triggered creation.
                if (handler == null) {
                    Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 218), Base64DecryptUtils.decrypt(new byte[] {}, 145) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    //new一个handler和handlerThread绑定
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(HexDecryptUtils.decrypt(new byte[] {}, 37), HexDecryptUtils.decrypt(new byte[] {}, 253) + Thread.currentThread().getId());
        // ensureHandler is public, so a caller can also create the thread before the first post.
        ensureHandler();
        handler.post(runnable);
    }
}
