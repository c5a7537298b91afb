/*
 * Shares one Handler bound to the main looper, so any thread can queue work onto the UI thread;
 * post2 and postDelayed2 behave exactly like post and postDelayed.
 */
package app.assets.loader;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class MainHandler {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void post(Runnable action) {
        mainHandler.post(action);
    }

    public static void post2(Runnable action) {
        mainHandler.post(action);
    }

    public static void postDelayed(Runnable action, long delayMillis) {
        mainHandler.postDelayed(action, delayMillis);
    }

    public static void postDelayed2(Runnable action, long delayMillis) {
        mainHandler.postDelayed(action, delayMillis);
    }
}
