package com.qq.e.comm.plugin.q;

// Stand-in for the Tencent GDT ad SDK: its per-app counters; the stand-in answers plainly. No counter is stored, so reads answer the default.
public class AdCountCache {

    private static final AdCountCache instance = new AdCountCache();

    public static AdCountCache getInstance() {
        return instance;
    }

    public int getInt(String appId, String key, int defaultValue) {
        return defaultValue;
    }
}
