package com.qq.e.comm.constants;

// Stand-in for the Tencent GDT ad SDK: the names of its activities and service.
public class CustomPkgConstants {

    public static String getADActivityName() {
        return "com.qq.e.ads.ADActivity";
    }

    public static String getPortraitADActivityName() {
        return "com.qq.e.ads.PortraitADActivity";
    }

    public static String getLandscapeADActivityName() {
        return "com.qq.e.ads.LandscapeADActivity";
    }

    public static String getRewardvideoPortraitADActivityName() {
        return "com.qq.e.ads.RewardvideoPortraitADActivity";
    }

    public static String getRewardvideoLandscapeADActivityName() {
        return "com.qq.e.ads.RewardvideoLandscapeADActivity";
    }

    public static String getDownLoadServiceName() {
        return "com.qq.e.comm.DownloadService";
    }
}
