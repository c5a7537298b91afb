/*
 * Fills one shared JSONObject with the device model, brand, OS release, package name, app version
 * and channel. getInstance creates the single instance lazily. init reads its context from
 * AnalyticsManager, which must already hold one. The app version comes from a different class with
 * the same simple name, so that class is written with its full name.
 */
package app.core.analytics.report;

import android.content.Context;
import android.os.Build;

import com.reyun.tracking.utils.AppSettings;

import app.analytics2.AnalyticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app values sent with each batch of app events; read once by init().
 */
public class DeviceInfo {
    private static final String KEY_MODEL = "model";
    private static final String KEY_BRAND = "brand";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_PACKAGE = "package";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_CHANNEL = "channel";

    private static DeviceInfo instance;

    public final JSONObject values = new JSONObject();

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void init() {
        Context context = AnalyticsManager.getInstance2().context;
        try {
            values.put(KEY_MODEL, Build.MODEL);
            values.put(KEY_BRAND, Build.BRAND);
            values.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            values.put(KEY_PACKAGE, context.getPackageName());
            values.put(KEY_APP_VERSION, app.reflect.DeviceInfo.getAppVersionName(context));
            values.put(KEY_CHANNEL, AppSettings.getChannel());
        } catch (JSONException e) {
            // A failed put stops the filling and leaves only the keys that were put before it.
            e.printStackTrace();
        }
    }
}
