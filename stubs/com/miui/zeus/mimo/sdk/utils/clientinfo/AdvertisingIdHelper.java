/*
 * Stand-in for the MiMo ad SDK's advertising id reader (an ad SDK that cannot be had here): there is no advertising
 * id service here, so the id is empty.
 */
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    // The advertising id.
    public String c() {
        return "";
    }
}
