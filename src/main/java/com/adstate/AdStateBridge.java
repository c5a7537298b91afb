package com.adstate;

import com.osnpkj.qmixey;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;

/**
 * Answers for the ad fetched under the game's ad name: whether it is on screen, and its channel.
 */
public class AdStateBridge {

    public static boolean isAdShowing(String adName) {
        AdInfo info = find(adName);
        return info != null && info.getState() == AdInfo.STATE_SHOWN;
    }

    /** The channel of the fetched ad, or "" when none was fetched. */
    public static String getAdChannel(String adName) {
        AdInfo info = find(adName);
        return info == null ? "" : info.getChannel();
    }

    // As GameSdkBridge.getBannerHeight looks a name up: the settings of one that can still be shown, else of any
    private static AdInfo find(String adName) {
        String settings = qmixey.getAdSettings(adName, 0, 0, 0, 0, 0);
        if (settings.isEmpty()) {
            settings = qmixey.getAdSettings(adName, 0, 0, 0, 0, 1);
        }
        return HandlerRegistry.getInstance3().getAdById(settings);
    }
}
