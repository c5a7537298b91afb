/*
 * Stand-in for the MiMo ad SDK's interstitial templates (an ad SDK that cannot be had here): an ad's template
 * name picks one (matched on the constant's name), else the default GH template.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_GH, TEMPLATE_DEFAULT_GH, TEMPLATE_CD, TEMPLATE_DEFAULT_CD, TEMPLATE_CD_HORIZONTAL,
    TEMPLATE_DEFAULT_CD_HORIZONTAL;

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo != null && adInfo.getTemplateType() != null) {
            for (InterstitialTemplateType type : values()) {
                if (type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                    return type;
                }
            }
        }
        return TEMPLATE_DEFAULT_GH;
    }

    // Every template shows the app's icon when the ad has one.
    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
