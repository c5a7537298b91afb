package com.tencent.ams.a.a.c;

import android.content.Context;

import com.tencent.ams.a.a.b.g;

// Stand-in for the Tencent AMS monitor SDK: its config loader. The config comes from its server; the stand-in loads none, so a() answers null.
public class c_2 {

    private static g config;

    public static g a() {
        return config;
    }

    public static void c(Context context) {
    }

    public static void c(Context context, String appId) {
    }
}
