/*
 * Drives the Reyun Tracking SDK. isEnabled does its setup once: it turns on debug mode, stores
 * tracking values in AppSettings and registers a callback on the shared ActivityTracker, so each
 * message becomes trackEvent(name, null). trackEvent initializes the SDK on first use through
 * initTracking, which reads a key from manifest meta-data, may schedule a report and reads the
 * device id in the background. Depending on the event id, trackEvent registers the device id as
 * the account, reports a payment, drops the event or forwards it to Tracking.setEvent. Destroying
 * the activity whose name matches SplashConfig's value exits the SDK.
 */
package com.ut.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.AppSettings;

import app.config.sync.MessageCallback;
import analytics.core.ActivityTracker;
import analytics.core.TrackingPlugin;
import app.report.scheduler.ReportScheduler;
import app.assets.loader.MmkvStore;
import app.assets.loader.DeviceUtils;
import app.assets.loader.DebugLog;
import app.core.AppSdkManager;
import app.config.xml.SplashConfig;
import app.async.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class TrackingSdkAdapter extends TrackingPlugin {
    public static final String SDK_NAME = null;
    public static final String SDK_VERSION = null;
    /**
     * initialized guards initTracking and started guards the setup in isEnabled; each is set
     * before its work, so a repeat call returns at once.
     */
    private boolean initialized = false;
    private boolean started = false;

    /**
     * Reads the stored device id; when it is empty, waits six seconds, asks the SDK for the id and
     * stores it. Any Throwable is caught and printed, so a failure here never reaches the calling
     * task.
     */
    private void reportDeviceId() {
        try {
            String str = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 124), "");
            if (TextUtils.isEmpty(str)) {
                // Nothing stored yet: wait before asking the SDK for the device id
                try {
                    // The wait blocks the current thread, which is why initTracking runs this on
                    // TaskExecutor; an interruption is printed and the id is still read.
                    Thread.sleep(6000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                str = Tracking.getDeviceId();
                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 44), str);
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 175) + str);
            }
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 172) + str);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void reportPayment() {
        // The order id is the current time in milliseconds plus 455, so 1,000,000 becomes
        // "1000455".
        long orderId = System.currentTimeMillis() + 455;
        long storedAmount = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 53), 0L);
        float amount = 1.0f;
        // Stored values are scaled down by 200000, so 400000 gives 2.0; a missing, zero or
        // negative value keeps the default of 1.0.
        if (storedAmount > 0) {
            amount = storedAmount / 200000.0f;
        }
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 92),
                HexDecryptUtils.decrypt(new byte[]{}, 236) + storedAmount + Base64DecryptUtils.decrypt(new byte[]{}, 226)
                        + HexDecryptUtils.decrypt(new byte[]{}, 230) + amount);
        Tracking.setPayment(String.valueOf(orderId), HexDecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 150), amount);
    }

    public static void triggerDeviceReport(TrackingSdkAdapter adapter) {
        adapter.reportDeviceId();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        System.currentTimeMillis();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 75),
                Base64DecryptUtils.decrypt(new byte[]{}, 25) + activity.getLocalClassName());
        // Tracking.exitSdk runs only when the destroyed activity's local class name equals the
        // value from SplashConfig, not for every activity.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getLogTag())) {
            Tracking.exitSdk();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onEvent(Context context, String eventName, HashMap<String, String> eventParams) {
    }

    @Override
    public void onKeyEvent(Context context, String eventName, HashMap<String, String> eventParams) {
    }

    @Override
    public void onInitSdk(Context context, String str) {
    }

    @Override
    public boolean isEnabled(Context context) {
        // Later calls return true at once, so the callback is registered only once and messages
        // are not tracked twice.
        if (started) return true;
        started = true;
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 61));
        Tracking.setDebugMode(true);
        AppSettings.setTrackingValues(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 122));
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 253) + AppSettings.getTrackingKey() + Base64DecryptUtils.decrypt(new byte[]{}, 245) + AppSettings.getTrackingChannel() + HexDecryptUtils.decrypt(new byte[]{}, 76) + AppSettings.getBuyUserId() + Base64DecryptUtils.decrypt(new byte[]{}, 42) + AppSettings.getBuyChannel());
        // Messages carry no parameters, so trackEvent receives null, which it logs as a fixed
        // placeholder and passes on as is.
        ActivityTracker.getSharedTracker().registerCallback(new MessageCallback() {
            @Override
            public void onMessage(String eventName) {
                TrackingSdkAdapter.this.trackEvent(eventName, null);
            }
        });
        return true;
    }

    @Override
    public void onSimpleEvent(Context context, String eventName, String paramValue) {
    }

    @Override
    public void onPay(double money, double coin, int source) {
    }

    @Override
    public void onPayDetailed(double money, String item, int number, double price, int source) {
    }

    public void trackEvent(String eventId, Map<String, String> params) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 55) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 132) + (params != null ? params.toString() : Base64DecryptUtils.decrypt(new byte[]{}, 184)));
        // Initialization runs before dispatch so the first event, from any caller, finds the SDK
        // ready.
        initTracking();
        // Ids are compared ignoring case, and the first match wins; eventId must be non-null.
        if (eventId.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 171))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (eventId.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 167))) {
            reportPayment();
        } else if (!eventId.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
            Tracking.setEvent(eventId, params);
        }
    }

    // Initializes the tracking SDK once, then reports the device id in the background
    public void initTracking() {
        if (initialized) return;
        initialized = true;
        // The key must be non-null, since its length is read below; the context and application
        // both come from the AppSdkManager singleton.
        String str = DeviceUtils.getMetaDataString(AppSdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 62));
        Tracking.initWithKeyAndChannelId(AppSdkManager.getInstance().getApplication(), str, AppSettings.getChannel());
        // Only keys longer than three characters keep the tracking device id, and a report is
        // scheduled when the cached id is empty or equals the given value.
        if (str.length() > 3) {
            AppSettings.keepTrackingDeviceId();
            String cachedValue = AppSettings.getTrackingDeviceId();
            if (TextUtils.isEmpty(cachedValue) || TextUtils.equals(cachedValue, Base64DecryptUtils.decrypt(new byte[]{}, 211))) {
                new ReportScheduler().scheduleReport();
            }
        }
        // The device id read runs on TaskExecutor so its six-second wait stays off the thread that
        // called trackEvent.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TrackingSdkAdapter.triggerDeviceReport(TrackingSdkAdapter.this);
            }
        });
    }
}
