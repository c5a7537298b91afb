package com.adstate;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;

/**
 * Answers for the ad that given settings name: whether it is on screen, and its channel.
 */
public class AdStateBridge {

    public static boolean isAdShowing(String adId) {
        AdInfo info = HandlerRegistry.getInstance3().getAdById(adId);
        return info != null && info.getState() == AdInfo.STATE_SHOWN;
    }

    /** The channel of the fetched ad, or "" when none was fetched. */
    public static String getAdChannel(String adId) {
        AdInfo info = HandlerRegistry.getInstance3().getAdById(adId);
        return info == null ? "" : info.getChannel();
    }
}
