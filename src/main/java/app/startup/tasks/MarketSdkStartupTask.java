/*
 * Startup task that hands the application context to the market SDK's AppGlobal, on a background
 * worker.
 */
package app.startup.tasks;

import android.app.Application;

import com.market.sdk.utils.AppGlobal;

public class MarketSdkStartupTask implements StartupTask {
    @Override
    public boolean runsOnMainThread() { return false; }

    @Override public void init(Application application) {
        AppGlobal.setContext(application);
    }
}
