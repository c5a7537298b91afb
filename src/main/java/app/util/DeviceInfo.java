/*
 * Holds four process-wide static flags about the device and build, each false until some code sets
 * it.
 */
package app.util;

/**
 * 系统版本标记，由SystemInfo读取（isFlagOne ~ isFlagFour）
 */
public class DeviceInfo {

    public static boolean isRealDevice;

    public static boolean isUserBuild;

    public static boolean isDevVersion;

    public static boolean isSuspicious;
}
