/*
 * Writes a message to logcat at error level under the plugin's tag.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

public class ErrorLogger {

    public static void log(String msg) {
        Log.e(Logger.TAG, String.valueOf(msg));
    }
}
