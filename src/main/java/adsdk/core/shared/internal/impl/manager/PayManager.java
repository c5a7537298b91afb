package adsdk.core.shared.internal.impl.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread (the splash countdown): runs a task after a delay, then every period,
 * until released.
 */
public class PayManager {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable repeating;

    public void scheduleRepeat(long delay, final long period, final Runnable task) {
        release();
        repeating = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (repeating == this) {
                    handler.postDelayed(this, period);
                }
            }
        };
        handler.postDelayed(repeating, delay);
    }

    public void release() {
        if (repeating != null) {
            handler.removeCallbacks(repeating);
            repeating = null;
        }
    }
}
