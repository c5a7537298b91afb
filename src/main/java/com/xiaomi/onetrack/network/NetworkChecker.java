/*
 * Every public check reads the active network from ConnectivityManager through activeNetwork,
 * which gives null for a null context or a missing service. isConnected, isNetworkAvailable and
 * isAvailable all give the same answer, using the context stored in AppContext. The other two
 * methods take a context from the caller.
 */
package com.xiaomi.onetrack.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.core.AppContext;

public class NetworkChecker {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(AppContext.getContext());
        // No active network counts as not connected, and so does a network that exists but is
        // still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    // The type name of the active network (e.g. WIFI, MOBILE), "" without one.
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        String name = info == null ? null : info.getTypeName();
        return name == null ? "" : name;
    }

    public static NetworkInfo.State getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network reads as DISCONNECTED rather than null.
        return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
    }
}
