package com.miui.zeus.mimo.sdk.activate;

import app.ad.popup.BannerPopupView;
import app.ad.popup.DialogPopupView;
import app.ad.popup.PopupView;

/**
 * The two styles of the "installed, open it" popup: A is a dialog, B a banner over the activity.
 */
public enum ActivatePopupStyleType {
    POPUP_A,
    POPUP_B;

    // The ad's popStyle names the style by its letter; anything else is style A.
    public static ActivatePopupStyleType typeOf(String popStyle) {
        for (ActivatePopupStyleType type : values()) {
            if (type.name().equals("POPUP_" + popStyle)) {
                return type;
            }
        }
        return POPUP_A;
    }

    public PopupView create() {
        return this == POPUP_B ? new BannerPopupView() : new DialogPopupView();
    }
}
