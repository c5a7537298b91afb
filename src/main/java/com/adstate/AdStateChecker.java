package com.adstate;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;

/**
 * Whether an ad fetched under a scene name is on screen.
 */
public class AdStateChecker {

    public static boolean isShowing(String sceneId) {
        for (AdInfo info : HandlerRegistry.getInstance3().adItems.values()) {
            if (info.getAdName().equals(sceneId) && info.getState() == AdInfo.STATE_SHOWN) {
                return true;
            }
        }
        return false;
    }
}
