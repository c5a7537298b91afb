/*
 * Runs the action at once if the caller is on the main looper's thread, and otherwise posts it
 * through MainHandler.
 */
package app.assets.loader;

import android.os.Looper;

public class ThreadUtils {

    public static void runOnUiThread(final Runnable action) {
        boolean isRun = Looper.myLooper() == Looper.getMainLooper();

        if (isRun) {
            action.run();
        } else {
            MainHandler.post2(action);
        }

    }
}
