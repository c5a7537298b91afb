/*
 * Stand-in for the Xiaomi market SDK's global context holder (an SDK that cannot be had here).
 */
package com.market.sdk.utils;

import android.content.Context;

public class AppGlobal {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
