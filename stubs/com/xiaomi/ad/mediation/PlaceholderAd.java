package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Part of the Xiaomi ad-mediation stand-in: the plain placeholder ad every format shows
 * (a solid view; a tap on it is a click, a tap on its corner box is a close).
 */
public final class PlaceholderAd {
    public static final int AD_COLOR = Color.rgb(0x2E, 0x7D, 0x32);
    public static final int CLOSE_COLOR = Color.rgb(0x42, 0x42, 0x42);

    private PlaceholderAd() {
    }

    public static boolean hasSlot(String slotId) {
        return !TextUtils.isEmpty(slotId);
    }

    public static MMAdError noSlot() {
        return new MMAdError(MMAdError.LOAD_NO_SLOT, "no slot id");
    }

    public static MMAdError noContainer() {
        return new MMAdError(MMAdError.LOAD_NO_CONTAINER, "no container");
    }

    public static View solidView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(AD_COLOR);
        return view;
    }

    /** The ad view: a solid frame with a close box; onClose runs after the view left its parent. */
    public static FrameLayout create(Context context, final Runnable onClick, final Runnable onClose) {
        final FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(AD_COLOR);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        View close = new View(context);
        close.setBackgroundColor(CLOSE_COLOR);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(frame);
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return frame;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
