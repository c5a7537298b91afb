package com.xiaomi.onetrack.util;

public class StringUtil {

    // Null becomes "", other values lose surrounding blanks.
    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }
}
