package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.model.AdInfo;

// Stand-in for the Tencent GDT ad SDK: the splash ad check; the stand-in answers plainly.
public class SplashHelper {

    public static boolean isEligible(AdInfo adInfo) {
        return false;
    }
}
