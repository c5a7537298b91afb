package com.qq.e.comm.plugin.env;

import android.content.Context;

// Stand-in for the Tencent GDT ad SDK: the check of the runtime environment; the stand-in answers plainly.
public class EnvironmentChecker {

    public static boolean isSupported(Context context) {
        return false;
    }
}
