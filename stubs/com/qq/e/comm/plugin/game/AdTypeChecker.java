package com.qq.e.comm.plugin.game;

import android.content.Context;

import com.qq.e.comm.plugin.model.AdData;

// Stand-in for the Tencent GDT ad SDK: ad type checks (one class for game/t/adcheck.AdTypeChecker); the stand-in knows no special types.
public class AdTypeChecker {

    public static boolean isBackEnabled(AdData adData) {
        return true;
    }

    public static boolean isPrimaryAdType(AdData adData) {
        return false;
    }

    public static boolean isSecondaryAdType(AdData adData) {
        return false;
    }

    public static boolean isSupported(String key, Context context, String posId) {
        return false;
    }
}
