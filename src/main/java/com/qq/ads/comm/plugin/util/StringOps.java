/*
 * Small string helpers: plain concatenation and a test for several prefixes.
 */
package com.qq.ads.comm.plugin.util;

public class StringOps {

    public static String join(String base, String separator, String addition) {
        return base + separator + addition;
    }

    /** True when s starts with one of the prefixes. */
    public static boolean check(String s, String... prefixes) {
        // A null string matches nothing. Null prefixes are skipped, so passing no prefixes gives
        // false.
        if (s == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (prefix != null && s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
