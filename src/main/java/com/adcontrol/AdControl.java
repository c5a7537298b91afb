package com.adcontrol;

import android.text.TextUtils;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;
import app.core.AppSdkManager;

/**
 * The game's ad switches: whether ads are on, from which level an ad type opens, how many videos
 * may be opened, and whether an ad of a type was fetched.
 */
public class AdControl {

    // The app config's keys: how many videos may be opened, and (followed by the ad type) the level a type opens at
    public static final String VIDEO_LIMIT_KEY = "videoLimitOpenNum";
    public static final String OPEN_LEVEL_KEY = "adOpenLevel_";

    private static boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** How many videos the app config lets the game open (0 when it sets none). */
    public static int getVideoLimitOpenNum() {
        return readInt(VIDEO_LIMIT_KEY);
    }

    /** True while ads are on and the player's level reached the level the app config opens the type at. */
    public static boolean isOpenInLevel(String adType, int level) {
        return enabled && level >= readInt(OPEN_LEVEL_KEY + adType);
    }

    /** True when an ad of that type was fetched. */
    public static boolean hasAdType(String adType) {
        for (AdInfo info : HandlerRegistry.getInstance3().adItems.values()) {
            if (info.getType().equals(adType)) {
                return true;
            }
        }
        return false;
    }

    private static int readInt(String key) {
        String value = AppSdkManager.getInstance().readConfigValue(key);
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
