package com.adconfig;

import org.json.JSONObject;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;

/**
 * Resolves an ad position (the name the game uses) to the settings of the ad fetched for it.
 */
public class AdPositionBridge {

    /** The settings (JSON) of the first fetched ad with that name, or null when none was fetched. */
    public static String resolveAdId(String name, int width, int height, int verticalAlign, int type, int flag) {
        for (AdInfo info : HandlerRegistry.getInstance3().adItems.values()) {
            if (info.getAdName().equals(name)) {
                return new JSONObject(info.getParams()).toString();
            }
        }
        return null;
    }
}
