/*
 * Picks the screen orientation a video ad needs and applies it to an activity; the result of
 * createConfig is meant to be passed to applyConfig.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.qq.e.comm.plugin.model.VideoAdData;

public class AdViewUtils {

    /** The screen orientation the ad's video wants. */
    public static int createConfig(VideoAdData adData) {
        // A landscape video gets sensor landscape, any other sensor portrait, so the device can
        // still turn between the two sides of that orientation.
        return adData.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    public static void applyConfig(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
