/*
 * Startup task that calls flushQueue on the PopupManager singleton, run on the main thread.
 */
package app.startup.tasks;

import android.app.Application;

import app.ad.info.PopupManager;

public class ConfigStartupTask implements StartupTask {
    @Override
    public boolean runsOnMainThread() { return true; }

    @Override
    public void init(Application application) {
        PopupManager.getInstance().flushQueue();
    }
}
