package com.qq.e.comm.constants;

import com.qq.e.ads.ADActivity;

// Stand-in for the Tencent GDT ad SDK: the names of its ad activities; the stand-in has one, ADActivity.
public class CustomPkgConstants {

    public static String getADActivityName() {
        return ADActivity.class.getName();
    }

    public static String getPortraitADActivityName() {
        return getADActivityName();
    }

    public static String getLandscapeADActivityName() {
        return getADActivityName();
    }

    public static String getRewardvideoPortraitADActivityName() {
        return getADActivityName();
    }

    public static String getRewardvideoLandscapeADActivityName() {
        return getADActivityName();
    }

    // The stand-in has no download service of its own.
    public static String getDownLoadServiceName() {
        return null;
    }
}
