package com.startup;

import app.assets.loader.MainHandler;
import app.core.AppSdkManager;
import app.util.AppContext;

/**
 * Runs the app's start-up work once the analytics core starts: the app context and its startup tasks. The core
 * starts while the application attaches, so the work is posted to run once the application is created.
 */
public class StartupHook {
    public static void run() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppContext.init(AppSdkManager.getInstance().getApplication());
            }
        });
    }
}
