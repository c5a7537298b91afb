package com.update;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.core.AppSdkManager;

/**
 * The app's update: the update info the app config holds, the force-update flag the splash config sets,
 * and the switch that keeps the update window hidden.
 */
public class UpdateManager {

    private static boolean forceUpdate;
    private static boolean windowHidden;

    public static void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    public static void hideUpdateWin() {
        windowHidden = true;
    }

    /** The update info for the game's update window; "" while the window is hidden and the update is not forced. */
    public static String getUpdateInfo() {
        if (windowHidden && !forceUpdate) {
            return "";
        }
        String info = AppSdkManager.getInstance().readConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 0));
        return info == null ? "" : info;
    }
}
