/*
 * Startup task that initializes AppCacheManager with the application, on the main thread.
 */
package app.startup.tasks;

import android.app.Application;

import app.download.AppCacheManager;

public final class MimoSdkStartupTask implements StartupTask {
    @Override
    public boolean runsOnMainThread() { return true; }

    @Override public void init(Application application) {
        AppCacheManager.init(application);
    }
}
