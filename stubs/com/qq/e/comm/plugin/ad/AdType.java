package com.qq.e.comm.plugin.ad;

// Stand-in for the Tencent GDT ad SDK: the ad type of a request.
public enum AdType {
    SPLASH(1), BANNER(2), INTERSTITIAL(3), NATIVE(4), REWARD_VIDEO(5);

    private final int code;

    AdType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
