package com.qq.e.comm.plugin.remote;

// Stand-in for the Tencent GDT ad SDK: its remote config; the stand-in answers plainly. Nothing is fetched, so reads answer the default.
public class RemoteConfig {

    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
