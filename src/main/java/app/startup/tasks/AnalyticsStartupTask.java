/*
 * Startup task that initializes the OneTrack analytics manager singleton with the application, on
 * the main thread.
 */
package app.startup.tasks;

import android.app.Application;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

public class AnalyticsStartupTask implements StartupTask {
    @Override
    public boolean runsOnMainThread() { return true; }

    @Override public void init(Application application) {
        OneTrackManager.getInstance().init(application);
    }
}
