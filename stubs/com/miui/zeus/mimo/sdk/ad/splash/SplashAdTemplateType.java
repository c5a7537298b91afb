/*
 * Stand-in for the MiMo ad SDK's splash templates (an ad SDK that cannot be had here): one plain template whose
 * layout is a solid EventRecordRelativeLayout (res/layout/mimo_splash_template.xml).
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

import com.jh.zmcpd.mig.R;

public enum SplashAdTemplateType {
    TEMPLATE_DEFAULT;

    public static SplashAdTemplateType typeOf(Activity activity) {
        return TEMPLATE_DEFAULT;
    }

    public int getLayoutId() {
        return R.layout.mimo_splash_template;
    }
}
