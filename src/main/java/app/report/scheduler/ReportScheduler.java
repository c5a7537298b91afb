package app.report.scheduler;

import com.reyun.tracking.utils.AppSettings;

import app.assets.loader.MainHandler;

/**
 * Reads the tracking SDK's device id again a little later, when it had none to give at its start.
 */
public class ReportScheduler {
    public static final long DELAY = 5000L;

    public void scheduleReport() {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSettings.keepTrackingDeviceId();
            }
        }, DELAY);
    }
}
