/*
 * Stand-in for the MiMo ad SDK's ad frame layout that records touches (an ad SDK that cannot be had here): it gives
 * its size for monitor reports.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ad.report.monitor.AdTrackingParams;

public class EventRecordFrameLayout extends FrameLayout {
    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdTrackingParams getViewEventInfo() {
        AdTrackingParams params = new AdTrackingParams();
        params.width = getWidth();
        params.height = getHeight();
        return params;
    }
}
