package com.tencent.ams.a.a.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Tencent AMS monitor SDK: its parameter maps; the stand-in collects no device parameters.
public class b {

    public static Map<String, String> a(Context context) {
        return new HashMap<>();
    }

    public static Map<String, String> d(Context context, String name, String extra) {
        return new HashMap<>();
    }
}
