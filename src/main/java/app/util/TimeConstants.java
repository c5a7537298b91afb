/*
 * Millisecond durations derived from one day, plus an expiry test.
 */
package app.util;

public final class TimeConstants {

    public static int MILLIS_PER_DAY = 86400000;
    public static int MILLIS_PER_HOUR = MILLIS_PER_DAY / 24;
    public static int MILLIS_PER_MINUTE = MILLIS_PER_HOUR / 60; // 60000ms
    public static int MILLIS_PER_SECOND = MILLIS_PER_MINUTE / 60;

    public static boolean isExpired(long timestamp, long expiredValue) {
        // Math.abs treats a future timestamp like a past one; e.g. 5000 ms away with expiredValue
        // 3000 counts as expired.
        return Math.abs(System.currentTimeMillis() - timestamp) > expiredValue;
    }
}
