/*
 * Stand-in for the MiMo ad SDK's entry class (an ad SDK that cannot be had here): it keeps the debug flag.
 */
package com.miui.zeus.mimo.sdk;

public class MimoSdk {
    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
