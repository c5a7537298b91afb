/*
 * Stand-in for the MiMo ad SDK's reward video templates (an ad SDK that cannot be had here): an ad's template
 * name picks one (matched on the constant's name), else the default one.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_DEFAULT, TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo != null && adInfo.getTemplateType() != null) {
            for (RewardTemplateType type : values()) {
                if (type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                    return type;
                }
            }
        }
        return TEMPLATE_DEFAULT;
    }

    // Every template shows the app's icon when the ad has one.
    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
