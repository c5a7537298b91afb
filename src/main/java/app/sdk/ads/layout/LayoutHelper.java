package app.sdk.ads.layout;

import android.view.View;

public class LayoutHelper {
    /** Shows an SDK view that was just put in a new parent and has it measured and laid out again there. */
    public static void attachView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
        view.invalidate();
    }
}
