/*
 * Rotates an activity among portrait, landscape and reverse landscape as the device turns. It uses
 * an OrientationEventListener that acts only while a system setting, read on every event, equals
 * 1. Each switch sets the activity's requested orientation, notifies an optional
 * OrientationCallback and stores the result in currentState. toggleOrientation lets the user flip
 * between portrait and landscape by hand and sets manuallyLocked, which the listener consults
 * before following the sensor. The listener is built in the constructor but runs only after
 * setEnabled(true); disable stops it and drops the activity, after which toggleOrientation only
 * logs.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public class AutoRotateController {

    private static final int STATE_LANDSCAPE = 1;
    private static final int STATE_PORTRAIT = 0;
    /**
     * Orientation last applied or accepted: 0 portrait, 1 landscape, 2 reverse landscape. It
     * starts at 0, so a new controller treats the activity as portrait.
     */
    public int currentState;
    public OrientationCallback callback;
    public boolean enabled;
    public WeakReference<Activity> activityRef;
    /**
     * Set when a lock is released in the landscape or reverse-landscape band, and cleared by a
     * manual switch to landscape. In the portrait band it allows a locked non-portrait state to be
     * released.
     */
    public boolean pendingLandscape;
    /**
     * Set when a lock is released in the portrait band, and cleared by a manual switch to
     * portrait. In either landscape band it allows a lock to be released from a state that does
     * not match that band.
     */
    public boolean pendingPortrait;
    /**
     * Written before each sensor-driven switch: 1 when moving to portrait, 0 when moving to either
     * landscape.
     */
    public int lastState;
    public OrientationEventListener orientationListener;
    /**
     * True after toggleOrientation until a listener branch releases it. While it is true, sensor
     * readings do not change the activity's orientation.
     */
    public boolean manuallyLocked;
    private static final int STATE_REVERSE_LANDSCAPE = 2;

    /**
     * The activity is held only weakly, and the listener is built on the application context
     * rather than on the activity.
     */
    public AutoRotateController(Activity activity) {
        activityRef = new WeakReference<>(activity);
        initListener(activity.getApplicationContext());
    }

    private void initListener(final Context context) {
        if (orientationListener == null) {
            // Created at most once; it stays idle until setEnabled(true) enables it.
            orientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {

                    // Read again on each event with 0 as the default, so a missing setting stops
                    // rotation, and a change to the setting takes effect without re-enabling the
                    // listener.
                    boolean settingOn = Settings.System.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 133), 0) == 1;
                    if (settingOn) {
                        // Bands: 0–30 or 330 and above is portrait, 240–300 is landscape, and
                        // 61–119 is reverse landscape. For example, 90 gives reverse landscape.
                        // Readings between bands, and the unknown reading -1, return without
                        // changing anything.
                        if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
                            // A manual toggle is only released once the device itself reaches that orientation
                            if (manuallyLocked) {
                                if (currentState > 0 && !pendingLandscape) {
                                    return;
                                }
                                pendingPortrait = true;
                                manuallyLocked = false;
                                currentState = STATE_PORTRAIT;
                                return;
                            }
                            // Already portrait, so repeated readings in this band do not request
                            // the orientation again.
                            if (currentState <= 0) {
                                return;
                            }
                            lastState = STATE_LANDSCAPE;
                            if (callback != null) {
                                callback.onPortrait();
                            }
                            // currentState changes only while the activity is still reachable. The
                            // callback above has already fired even when the activity is gone.
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                currentState = STATE_PORTRAIT;
                            }
                        } else if (orientation >= 240 && orientation <= 300) {
                            if (manuallyLocked) {
                                if (currentState != STATE_LANDSCAPE && !pendingPortrait) {
                                    return;
                                }
                                pendingLandscape = true;
                                manuallyLocked = false;
                                currentState = STATE_LANDSCAPE;
                                return;
                            }
                            if (currentState == STATE_LANDSCAPE) {
                                return;
                            }
                            lastState = STATE_PORTRAIT;
                            if (callback != null) {
                                callback.onLandscape();
                            }
                            // Unlike the portrait branch, this one returns when the activity is
                            // gone, so the reset of manuallyLocked below is skipped.
                            if (activityRef == null || activityRef.get() == null) {
                                return;
                            }

                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            currentState = STATE_LANDSCAPE;
                        } else {
                            if (orientation <= 60 || orientation >= 120) {
                                return;
                            }
                            if (manuallyLocked) {
                                if (currentState != STATE_REVERSE_LANDSCAPE && !pendingPortrait) {
                                    return;
                                }
                                pendingLandscape = true;
                                manuallyLocked = false;
                                currentState = STATE_REVERSE_LANDSCAPE;
                                return;
                            }
                            if (currentState == STATE_REVERSE_LANDSCAPE) {
                                return;
                            }
                            lastState = STATE_PORTRAIT;
                            if (callback != null) {
                                callback.onReverseLandscape();
                            }
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                currentState = STATE_REVERSE_LANDSCAPE;
                            }
                        }
                        manuallyLocked = false;
                    }
                }
            };
        }
    }

    /**
     * After this, toggleOrientation only logs, and any later sensor switch fires the callback
     * without touching an activity.
     */
    public void disable() {
        if (orientationListener != null) {
            orientationListener.disable();
            activityRef = null;
        }
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    /**
     * Relies on the listener built in the constructor. The enabled flag itself is only stored
     * here.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Portrait toggles to landscape; any other state, including reverse landscape, toggles to
     * portrait. The lock is set even when the activity has been collected, but then neither the
     * callback nor currentState changes.
     */
    public void toggleOrientation() {
        if (activityRef == null) {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 99));
        } else {
            manuallyLocked = true;
            if (currentState == STATE_PORTRAIT) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (callback != null) {
                        callback.onLandscape();
                    }
                    currentState = STATE_LANDSCAPE;
                    pendingLandscape = false;
                }
            } else if (activityRef != null && activityRef.get() != null) {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (callback != null) {
                    callback.onPortrait();
                }
                currentState = STATE_PORTRAIT;
                pendingPortrait = false;
            }
        }
    }

    /**
     * Notified on each switch: before the orientation request for sensor-driven switches, and
     * after it for manual toggles.
     */
    public interface OrientationCallback {
        void onReverseLandscape();

        void onPortrait();

        void onLandscape();
    }
}
