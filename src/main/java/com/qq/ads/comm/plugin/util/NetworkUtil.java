/*
 * Network helpers for reporting the connection type and for opening HTTP connections.
 * getNetworkTypeName returns the mobile network type as a decimal string. On Android 10 and later,
 * an LTE connection whose service state text matches certain markers is reported as 10013 through
 * checkServiceState. It returns null for non-mobile connections or on failure. followRedirects
 * follows up to a configured number of 301, 302 and 303 responses by hand, copies timeouts and
 * request headers to each new connection, and reports how many hops it took or throws when the
 * limit is reached.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkUtil {

    /**
     * Returns networkTypeFinal unchanged unless the setting is enabled and the service state
     * matches, in which case it returns 10013. Any exception also leaves the input value.
     */
    public static int checkServiceState(Context context, int networkTypeFinal) {

        if (com.qq.e.comm.plugin.core.AppContextHolder.getInstance().getSettings().isServiceStateCheckEnabled()) {
            try {
                final TelephonyManager telephonyManager =
                        (TelephonyManager) context
                                .getSystemService(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 35));
                ServiceState s = null;

                final int subId = getDefaultDataSubId();
                // -1 means no subscription ID is available (API below 24), so only the default
                // getServiceState call is used.
                if (subId != -1) {
                    final String ss = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 106);

                    // Service state of the default data subscription, looked up by reflection
                    try {
                        // The named method is looked up reflectively on TelephonyManager with an
                        // int subscription ID. Any failure leaves s null, and the plain
                        // getServiceState call below is used instead.
                        Method method =
                                TelephonyManager.class.getDeclaredMethod(ss, int.class);
                        method.setAccessible(true);
                        s = (ServiceState) method.invoke(telephonyManager, subId);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                if (s == null) {
                    s = telephonyManager.getServiceState();
                }

                // The match is made against ServiceState.toString(), so it depends on the text the
                // platform produces.
                if (s != null && isSpecialServiceState(s.toString())) {
                    networkTypeFinal = 10013;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return networkTypeFinal;
    }
    
    public static String getNetworkTypeName() {
        Context context = com.qq.e.comm.plugin.core.AppContextHolder.getInstance().getContext();
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 250));
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only mobile connections produce a value; Wi-Fi, no active network or any other type
            // falls through to null.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 139));
                int networkType = telephonyManager.getNetworkType();
                // Falls back to the NetworkInfo subtype when telephony reports an unknown type.
                if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    networkType = info.getSubtype();
                }

                // 13 is TelephonyManager.NETWORK_TYPE_LTE and API 29 is Android 10. The flag
                // defaults to 1, so the check runs unless config sets another value. Example: LTE
                // on API 30 with no config gives "10013" if the state matches, otherwise "13".
                if (networkType == 13
                        && Build.VERSION.SDK_INT >= 29
                        && com.qq.e.comm.plugin.core.AppContextHolder.getInstance().getSdkConfig().getInteger(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 28), 1) == 1
                ) {

                    networkType = checkServiceState(context, networkType);

                    return String.valueOf(networkType);
                } else {
                    return networkType + "";
                }
            }
        } catch (Exception ignored) {}

        return null;
    }


    public static HttpURLConnection followRedirects(HttpURLConnection conn) throws IOException {
        if (conn == null) {
            return conn;
        }
        int maxRedirects =
                com.qq.e.comm.plugin.core.AppContextHolder.getInstance().getSdkConfig().getInteger(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 228), 3); 
        int connectTimeout = conn.getConnectTimeout();
        int readTimeout = conn.getReadTimeout();
        // Read before any connect, since HttpURLConnection will not return its request properties
        // once it is connected.
        Map<String, List<String>> map = conn.getRequestProperties();
        HttpURLConnection redirectConn = conn;
        int i2;
        // Each pass connects and reads the status. A redirect replaces redirectConn, and any other
        // status breaks out, leaving i2 equal to the number of redirects followed.
        for (i2 = 0; i2 < maxRedirects; i2++) {
            redirectConn.connect();
            int responseCode;
            try {
                responseCode = redirectConn.getResponseCode();
            } catch (IndexOutOfBoundsException e) {
                // Converted so that callers only need to handle IOException.
                throw new IOException(e.getMessage());
            }

            if (isRedirectCode(responseCode)) {
                String urlString = redirectConn.getHeaderField(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 30));
                redirectConn.disconnect();
                redirectConn = (HttpURLConnection) new URL(redirectConn.getURL(), urlString).openConnection();
                redirectConn.setConnectTimeout(connectTimeout);
                redirectConn.setReadTimeout(readTimeout);

                // Headers from the original request are re-added on every hop so each new request
                // carries them.
                if (map != null) {
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        String key = entry.getKey();
                        List<String> values = entry.getValue();
                        if (values != null && !values.isEmpty()) {
                            for (String val : values) {
                                redirectConn.addRequestProperty(key, val);
                            }
                        }
                    }
                }
            } else {
                break;
            }
        }

        // Reached after maxRedirects redirects in a row, even though the connection just opened is
        // never checked. Example: with limit 3, three redirects throw. A limit of 0 skips the loop
        // and throws without connecting.
        if (i2 == maxRedirects) {
            ReportManager.report(100322, null, maxRedirects);
            throw new IOException(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 84) + maxRedirects
                    + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 244)
                    + redirectConn.getURL());
        }

        // A successful chain with at least one hop is reported with the original URL, the final
        // URL and the hop count.
        if (i2 > 0) {
            ReportData reportData = new ReportData();
            String oldUrl = conn.getURL().toString();
            reportData.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 62), oldUrl);

            String redirectUrl = redirectConn.getURL().toString();
            reportData.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 97), redirectUrl);
            ReportManager.report(100342, null, i2, reportData);
        }

        return redirectConn;
    }

    public static boolean isRedirectCode(int code) {
        // Only 302, 301 and 303 count as redirects; any other status, including 307, ends the
        // loop.
        return code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_SEE_OTHER;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 14));
            if (connectivityManager != null) {
                try {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Requires both isConnected() and the CONNECTED state; a null active network
                    // or any exception gives false.
                    return networkInfo != null && networkInfo.isConnected()
                            && networkInfo.getState() == NetworkInfo.State.CONNECTED;
                } catch (Throwable e) {
                    return false;
                }
            }
        }

        return false;
    }

    public static boolean isSpecialServiceState(String telInfo) {
        // A null or empty string is never special.
        return !TextUtils.isEmpty(telInfo) && (telInfo.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 28)) ||
                telInfo.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 205)));
    }

    public static int getDefaultDataSubId() {
        // Below API 24 (N) this returns -1, which checkServiceState treats as having no
        // subscription.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
    }
}
