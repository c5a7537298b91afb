package com.startup;

import app.core.AppSdkManager;
import app.util.AppContext;

/**
 * Runs the app's start-up work once the analytics core starts: the app context and its startup tasks.
 */
public class StartupHook {
    public static void run() {
        AppContext.init(AppSdkManager.getInstance().getApplication());
    }
}
