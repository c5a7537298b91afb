/*
 * Keeps static state shared across the package: an application Context, a Handler bound to the
 * main looper, and fields for readiness, a label and a weakly held Activity. getContext throws
 * IllegalStateException instead of returning a null context.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.lang.ref.WeakReference;

public final class AppContext {
    public static Context context;
    public static boolean ready;
    public static Handler handler;
    public static String label;
    public static WeakReference<Activity> activity;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        if (context != null)
            return context;
        else
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 3));
    }
}
