/*
 * Passes info and error messages unchanged to Android's Log with the given tag.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
