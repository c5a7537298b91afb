package com.qq.e.comm.plugin.intersitial2;

// Stand-in for the Tencent GDT ad SDK: the interstitial ad switches (one class for intersitial2/3.InterstitialHelper); the stand-in answers plainly.
public class InterstitialHelper {

    public static boolean isEnabled(String posId) {
        return false;
    }

    public static boolean isSupported(String posId) {
        return false;
    }
}
