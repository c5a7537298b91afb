/*
 * Stand-in for the MiMo ad SDK's ad network types (an ad SDK that cannot be had here): one bit each, and an ad's
 * allowed networks are a set of these bits.
 */
package com.miui.zeus.mimo.sdk.utils.network;

public enum AdNetType {
    NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(4), NETWORK_4G(8);

    private final int value;

    AdNetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static boolean isWifiAllowed(int allow) {
        return (allow & NETWORK_WIFI.value) != 0;
    }

    public static boolean is2GAllowed(int allow) {
        return (allow & NETWORK_2G.value) != 0;
    }

    public static boolean is3GAllowed(int allow) {
        return (allow & NETWORK_3G.value) != 0;
    }

    public static boolean is4GAllowed(int allow) {
        return (allow & NETWORK_4G.value) != 0;
    }
}
