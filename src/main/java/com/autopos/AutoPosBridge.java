package com.autopos;

import com.adconfig.AdPositionBridge;

import ads.base.agent.AdDisplayManager;

/**
 * Closes an ad position the app places on its own: it is no longer placed, and its ads are closed.
 */
public class AutoPosBridge {

    public static void closePosition(String adUnitId) {
        AdPositionBridge.closeAutoPos(adUnitId);
        AdDisplayManager.getInstance().hideAd(adUnitId);
    }
}
