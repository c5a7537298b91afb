package com.qq.e.comm.plugin.gdtnativead;

// Stand-in for the Tencent GDT ad SDK: the native express ad switch; the stand-in answers plainly.
public class NativeExpressHelper {

    public static boolean isEnabled(String posId) {
        return false;
    }
}
