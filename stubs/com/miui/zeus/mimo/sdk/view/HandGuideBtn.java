/*
 * Stand-in for the MiMo ad SDK's call-to-action button with a hand guide (an ad SDK that cannot be had here).
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

public class HandGuideBtn extends android.widget.TextView {
    public HandGuideBtn(Context context) {
        super(context);
    }

    public HandGuideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
