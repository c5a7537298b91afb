package com.xiaomi.onetrack.util;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    private static Method getMethod;

    // Reads a system property through android.os.SystemProperties; def when it is unset or unreadable.
    public static String get(String key, String def) {
        try {
            if (getMethod == null) {
                getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            }
            return (String) getMethod.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
