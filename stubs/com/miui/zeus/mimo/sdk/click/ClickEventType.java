/*
 * Stand-in for the MiMo ad SDK's click reactions (an ad SDK that cannot be had here). The ad record carries no
 * per-area click settings here, so every area reacts the default way.
 */
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT, CLICK_NO_AUTO_DOWNLOAD, CLICK_AUTO_DOWNLOAD, CLICK_DISABLE;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo adInfo) {
        return DEFAULT;
    }
}
