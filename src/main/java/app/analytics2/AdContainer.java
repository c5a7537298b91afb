/*
 * Registers activity lifecycle callbacks that pass each resume and pause to AnalyticsManager.
 * notifyStatus asks EventReporter to upload the events still pending.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.database.EventReporter;

/**
 * Hooks the event pipeline to the app: activity resume/pause measure foreground time; notifyStatus sends what is queued.
 */
public class AdContainer {
    private static AdContainer instance;
    /**
     * Set once registration has happened, so repeated calls to application() do not register a
     * second set of callbacks.
     */
    private boolean registered = false;

    public static synchronized AdContainer getInstance() {
        if (instance == null) {
            instance = new AdContainer();
        }
        return instance;
    }

    public void application() {
        if (registered) {
            return;
        }
        // AnalyticsManager's context must already be set here; its application context is cast to
        // Application to reach the callback registration.
        Application app = (Application) AnalyticsManager.getInstance2().context.getApplicationContext();
        registered = true;
        // Only resumed and paused are forwarded; every other callback is left empty.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AnalyticsManager.getInstance2().onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AnalyticsManager.getInstance2().onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void notifyStatus() {
        EventReporter.getInstance().uploadPendingEvents();
    }
}
