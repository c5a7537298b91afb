package app.startup.tasks;

import android.app.Application;

import app.download.MimoInitializer;

public class AnalyticsStartupTask implements StartupTask {
    @Override
    public boolean runsOnMainThread() { return true; }

    @Override public void init(Application application) {
        MimoInitializer.getInstance().init(application);
    }
}
