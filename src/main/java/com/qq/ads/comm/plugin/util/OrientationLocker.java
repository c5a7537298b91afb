/*
 * Pins an activity's orientation to the one it currently shows, and later restores what the
 * activity had requested before. applyOrientationLock acts only when the requested orientation
 * follows the sensor or user. It chooses a fixed portrait or landscape variant from the
 * configuration and display rotation, and saves the old request in savedOrientations. restoreAll
 * reapplies every saved request and empties the map; lockActivity and unlockAll wrap these two and
 * log an IllegalStateException instead of throwing it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OrientationLocker  {
    
    // Requested orientations that follow the device and are pinned to the current one while locked
    public static final Set<Integer> lockableOrientations;
    /**
     * Weakly keyed by activity, so entries for collected activities drop out. Each value is the
     * request that was in force before locking.
     */
    public Map<Activity, Integer> savedOrientations;

    static  {
        // FULL_USER is included only on API 18 and higher.
        lockableOrientations = Collections.unmodifiableSet(Build.VERSION.SDK_INT >= 18 ? 
            new HashSet<>(Arrays.asList(new Integer[]{ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_USER, 
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR, 
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER})) : 
            new HashSet<>(Arrays.asList(new Integer[]{ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_USER, 
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR})));
    }
    

    public OrientationLocker() {
        savedOrientations = new WeakHashMap<>(1);
    }
    
    /**
     * True from API 9. Below that, only the plain portrait and landscape values are requested.
     */
    private boolean isOrientationLockSupported() {
        return Build.VERSION.SDK_INT > 8;
    }

    /**
     * Exceptions other than IllegalStateException still propagate to the caller.
     */
    public void lockActivity(Activity activity) {
        try {
            applyOrientationLock(activity);
        } catch (IllegalStateException e) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 115), e);
        }
    }

    public void unlockAll() {
        try {
            restoreAll();
        } catch (IllegalStateException e) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 40), e);
        }
    }

    /**
     * A request that is already fixed is neither changed nor saved, so a second lock keeps the
     * original saved value. Example: a portrait configuration at rotation 180 gives reverse
     * portrait, and a landscape configuration at rotation 270 gives reverse landscape.
     */
    public void applyOrientationLock(Activity activity) {
        int requestedOrientation = activity.getRequestedOrientation();
        if (lockableOrientations.contains(requestedOrientation)) {
            int configOrientation = activity.getResources().getConfiguration().orientation;
            int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 28) + (configOrientation == Configuration.ORIENTATION_LANDSCAPE ? Base64DecryptUtils.decrypt(new byte[]{}, 106) : HexDecryptUtils.decrypt(new byte[]{}, 47)) + Base64DecryptUtils.decrypt(new byte[]{}, 181) + displayRotation, new Object[0]);
            if (configOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (!isOrientationLockSupported() || (displayRotation != Surface.ROTATION_180 && displayRotation != Surface.ROTATION_90)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            } else if (!isOrientationLockSupported() || (displayRotation != Surface.ROTATION_180 && displayRotation != Surface.ROTATION_270)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            // Saved only on this path, so the map holds just the activities whose request was
            // replaced.
            savedOrientations.put(activity, requestedOrientation);
        }
    }

    /**
     * Restores entries in map order, then clears the map, so a second call restores nothing. When
     * more than one entry is held, a message is logged first.
     */
    public void restoreAll() {
        if (savedOrientations == null) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 97));
        } else {
            if (savedOrientations.size() > 1) {
                Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 164));
            }
            for (Activity activity : savedOrientations.keySet()) {
                if (activity != null) {
                    activity.setRequestedOrientation(savedOrientations.get(activity));
                }
            }
            savedOrientations.clear();
        }
    }
}
