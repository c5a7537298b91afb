/*
 * Process-wide flags that OaidSdk.init sets and its getters check.
 */
package oaid.client;

public class SdkFlags {
    public static boolean initialized;
    public static boolean supported;
}
