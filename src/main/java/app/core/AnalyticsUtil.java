/*
 * Sends analytics events and one tracked HTTP request. reportEvent and reportKeyValue wrap a
 * single key and value into a one-entry map. report passes that map to sendReport, which copies it
 * and hands it to AnalyticsManager.event. reportLevel keeps the highest level seen in the static
 * logLevel field and the time of the first increase in startTime. For levels 1 to 3 it sends a
 * level event carrying the CPU ABI and the elapsed time. postAsync runs a token-authenticated
 * request through TaskExecutor and returns the response URL, or an empty string, through Callback.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import analytics.core.AnalyticsManager;

import app.assets.loader.AppUsageTimer;
import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.async.TaskExecutor;
import app.network.http.HttpClient;
import app.network.http.HttpResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class AnalyticsUtil {
    /**
     * Stays 0 until the first reportLevel call that raises the level. Elapsed times are measured
     * from that moment, and nothing here resets it.
     */
    public static long startTime = 0;

    /**
     * Starts at -1 so that any level of 0 or higher counts as an increase.
     */
    public static int logLevel = -1;

    /**
     * Uses the one string as the event name, the map key and the value.
     */
    public static void reportEvent(String paramsValue) {
        reportKeyValue(paramsValue, paramsValue);
    }

    /**
     * The callback is called from inside the task given to TaskExecutor, and it may be null.
     */
    public static void postAsync(final String startParam, final Callback callback) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 160) + startParam);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new HttpClient();
                HttpResponse response = httpClient.sendWithToken(startParam, "");
                // Only status 200 counts as success. Any other status passes "" to the callback.
                if (response.getStatusCode() == 200) {
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 19) + response.getUrl());
                    if (callback != null) {
                        callback.onResult(response.getUrl());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 118));
                }
            }
        });
    }

    /**
     * The first argument is both the event name and the single map key.
     */
    public static void reportKeyValue(String fileSize, String displayType) {
        ArrayMap<String, String> param = new ArrayMap<String, String>(1);
        param.put(fileSize, displayType);
        report(fileSize, param);
    }

    public static void reportLevel(int anInt) {
        String report;
        // Equal or lower levels are ignored. A level outside 1 to 3 still raises logLevel, but it
        // maps to an empty name below, so nothing is reported.
        if (anInt > logLevel) {
            logLevel = anInt;

            // On the first raising call the elapsed time comes out near 0.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }

            switch (logLevel) {
                case 1:
                    report = HexDecryptUtils.decrypt(new byte[]{}, 190);
                    break;
                case 2:
                    report = HexDecryptUtils.decrypt(new byte[]{}, 107);
                    break;

                case 3:
                    report = Base64DecryptUtils.decrypt(new byte[]{}, 237);
                    break;

                default:
                    report = "";
                    break;
            }

            if (report.length() > 0) {

                ArrayMap<String, String> param = new ArrayMap<String, String>(1);


                param.put(HexDecryptUtils.decrypt(new byte[]{}, 137), Build.CPU_ABI);

                // elapsed time since the first level, capped at 10 minutes and rounded down to 100 ms
                long elapsed = System.currentTimeMillis() - startTime;
                // Examples: 123456 ms becomes 123400, 700000 becomes 600000, and a negative value
                // (the clock moved back) becomes -1.
                if (elapsed > 600000) {
                    elapsed = 600000;

                } else if (elapsed < 0) {
                    elapsed = -1;

                } else {

                    elapsed = elapsed / 100 * 100;
                }
                param.put(HexDecryptUtils.decrypt(new byte[]{}, 108), elapsed + "");

                // When the level name matches this value, an extra event with the same parameters
                // is sent before the level event.
                if (report.equals(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
                    report(Base64DecryptUtils.decrypt(new byte[]{}, 147), param);
                }
                report(report, param);

                if (TextUtils.equals(report, Base64DecryptUtils.decrypt(new byte[]{}, 8))) {
                    // The extra event below goes out only while this stored integer is 0. Before
                    // reporting, a stored integer is set to 1. Its parameter is AppUsageTimer's
                    // elapsed milliseconds.
                    int report2 = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 225), 0);
                    if (report2 == 0) {
                        Map<String, String> param2 = new HashMap<String, String>();
                        param2.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), "" + AppUsageTimer.shared().getElapsedMillis());
                        MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 88), 1);
                        report(Base64DecryptUtils.decrypt(new byte[]{}, 60), param2);
                    }
                }
            }
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void report(String fileSize, Map<String, String> displayType) {
        sendReport(fileSize, displayType, false);
    }

    public static void sendReport(final String fileSize, Map<String, String> displayType, boolean flag) {
        // Builds a fresh HashMap for AnalyticsManager whatever map type the caller used, such as
        // ArrayMap. A null map gives an empty parameter map.
        HashMap<String, String> param = new HashMap<String, String>();
        if (displayType != null) {
            Set<String> keys = displayType.keySet();
            for (String next : keys) {
                String value = displayType.get(next);
                param.put(next, value);
            }
        }

        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 158) + fileSize);
        AnalyticsManager.getInstance().event(fileSize, param);
    }

    public interface Callback {
        void onResult(String isSD);
    }
}
