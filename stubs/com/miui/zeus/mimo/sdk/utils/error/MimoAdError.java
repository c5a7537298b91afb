/*
 * Stand-in for the MiMo ad SDK's error constants (an ad SDK that cannot be had here): a code and a message each.
 */
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public static final MimoAdError ERROR_2001 = new MimoAdError(2001, "No ad");
    public static final MimoAdError ERROR_3000 = new MimoAdError(3000, "Ad asset download failed");
    public static final MimoAdError ERROR_3001 = new MimoAdError(3001, "Ad view failed");
    public static final MimoAdError ERROR_3008 = new MimoAdError(3008, "Ad template render failed");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int code, String message) {
        ERROR_CODE = code;
        ERROR_MSG = message;
    }
}
