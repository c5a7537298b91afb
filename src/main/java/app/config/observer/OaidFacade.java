/*
 * Static entry points that fetch the ConfigManager instance for the context and return its
 * isAvailable and getValue results unchanged.
 */
package app.config.observer;

import android.content.Context;

public class OaidFacade {

    public static boolean isTrackingLimited(Context context) {
        return ConfigManager.getInstance(context).isAvailable();
    }

    public static String getAdId(Context context) {
        return ConfigManager.getInstance(context).getValue();
    }
}
