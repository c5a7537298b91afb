/*
 * Startup task that initializes the landing-page SDK with the application, on the main thread.
 */
package app.startup.tasks;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

public class LandingPageStartupTask implements StartupTask {
    @Override
    public boolean runsOnMainThread() { return true; }

    @Override public void init(Application application) {
        LandingPageSDK.init(application);
    }
}
