package com.tencent.ams.a.b;

import android.util.Log;

// Stand-in for the Tencent AMS monitor SDK: its logger.
public class a_2 {

    public static void a(String msg) {
        Log.d("AMS", String.valueOf(msg));
    }

    public static void a(String tag, String msg, Throwable e) {
        Log.e("AMS", tag + " " + msg, e);
    }
}
