/*
 * Contract for one startup step: init does the work, and runsOnMainThread picks its thread.
 */
package app.startup.tasks;

import android.app.Application;

public interface StartupTask {
    boolean runsOnMainThread();
    void init(Application application);
}
