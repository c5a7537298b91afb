package com.qq.e.comm.util;

import android.util.Log;

// Stand-in for the Tencent GDT ad SDK: its logger.
public class GDTLogger {

    private static final String TAG = "GDTLogger";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg, Throwable e) {
        Log.w(TAG, String.valueOf(msg), e);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
