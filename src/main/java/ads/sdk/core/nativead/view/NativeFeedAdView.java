/*
 * Turns the default column into a horizontal row placed at the bottom of its parent. The media
 * frame, fixed at 120dp wide, moves to the front, and the three texts share the remaining width.
 */
package ads.sdk.core.nativead.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ads.model.AdData;
import app.util.ui.DensityUtils;

/** The feed native view: a row at the bottom of the screen, its media on the left of the texts. */
public class NativeFeedAdView extends DefaultAdView {

    public NativeFeedAdView(Context context, AdData data) {
        super(context, data);
    }

    @Override
    public void initViews() {
        super.initViews();
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        int mediaWidth = DensityUtils.dpToPx(getContext(), 120f);
        mediaView.setLayoutParams(new LinearLayout.LayoutParams(mediaWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The media frame is removed and reinserted at index 0, moving it from second place to
        // first.
        rootView.removeView(mediaView);
        rootView.addView(mediaView, 0);
        // From index 1 on, each text gets zero width and weight 1, so they split what is left
        // equally. On a 360dp-wide screen that is 360 - 16 padding - 120 = 224dp, about 75dp each.
        for (int i = 1; i < rootView.getChildCount(); i++) {
            rootView.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public boolean isLoaded() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        return true;
    }
}
