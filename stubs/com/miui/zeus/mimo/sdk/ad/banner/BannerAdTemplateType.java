/*
 * Stand-in for the MiMo ad SDK's banner templates (an ad SDK that cannot be had here): an ad's template name picks
 * one (matched on the constant's name), else TEMPLATE_1; every template uses the plain solid banner layout
 * (res/layout/mimo_banner_template.xml), with the app elements in white with a shadow.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.jh.zmcpd.mig.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1, TEMPLATE_2;

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo != null && adInfo.getTemplateType() != null) {
            for (BannerAdTemplateType type : values()) {
                if (type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                    return type;
                }
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return R.layout.mimo_banner_template;
    }

    public int getFiveElementsTextColor() {
        return Color.WHITE;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return true;
    }
}
