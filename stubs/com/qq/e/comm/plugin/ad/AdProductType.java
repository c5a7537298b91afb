package com.qq.e.comm.plugin.ad;

// Stand-in for the Tencent GDT ad SDK: its ad products (one enum for ad.AdProductType and adtype.AdProductType).
public enum AdProductType {
    SPLASH(1), UNIFIED_BANNER(2), Banner2(3), UNIFIED_INTERSTITIAL(4), INTERSTITIAL3(5),
    UNIFIED_INTERSTITIAL_FULLSCREEN(6), INTERSTITIAL3_FULL(7), REWARDVIDEOAD(8), REWARDVIDEOAD2(9),
    NATIVEUNIFIEDAD(10), NATIVEEXPRESSAD(11), EXPRESS2(12);

    public final int id;

    AdProductType(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
