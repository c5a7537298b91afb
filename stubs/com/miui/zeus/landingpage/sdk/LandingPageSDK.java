/*
 * Stand-in for the MiMo landing-page SDK (an ad SDK that cannot be had here): it keeps the context and the debug flag.
 */
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

public class LandingPageSDK {
    private static Context context;
    private static boolean debugOn;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
