/*
 * Two null-tolerant string helpers: null becomes "", and the emptiness check treats null as empty.
 */
package app.util;

public class StringUtils2 {

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
