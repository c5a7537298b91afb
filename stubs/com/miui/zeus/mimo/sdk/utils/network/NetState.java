/*
 * Stand-in for the MiMo ad SDK's network state (an ad SDK that cannot be had here).
 */
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE, WIFI, MN2G, MN3G, MN4G
}
