package com.qq.e.comm.plugin.a0.b;

// Stand-in for the Tencent GDT ad SDK: its service registry; the stand-in answers plainly. No service is registered, so get answers null.
public class ServiceLocator {

    public static <T> T get(String key, Class<T> type) {
        return null;
    }
}
