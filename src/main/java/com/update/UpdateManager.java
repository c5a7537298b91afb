package com.update;

import com.wdkwxs.TrackingBridge;

import app.core.AppSdkManager;

/**
 * The app's update: the update info the app config holds, the force-update flag the game sets
 * (kept by TrackingBridge, which sends it with every game-system request), and the switch that keeps
 * the update window hidden.
 */
public class UpdateManager {
    private static final String KEY_UPDATE_INFO = "update_info";

    private static boolean windowHidden;

    public static void hideUpdateWin() {
        windowHidden = true;
    }

    /** The update info for the game's update window; "" while the window is hidden and the update is not forced. */
    public static String getUpdateInfo() {
        if (windowHidden && !TrackingBridge.isDebugMode()) {
            return "";
        }
        String info = AppSdkManager.getInstance().readConfigValue(KEY_UPDATE_INFO);
        return info == null ? "" : info;
    }
}
