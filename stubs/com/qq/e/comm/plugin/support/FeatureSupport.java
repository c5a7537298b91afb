package com.qq.e.comm.plugin.support;

// Stand-in for the Tencent GDT ad SDK: its feature switch; the stand-in answers plainly.
public class FeatureSupport {

    public static boolean isSupported(boolean defaultValue) {
        return defaultValue;
    }
}
