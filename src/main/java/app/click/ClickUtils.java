/*
 * Sets a view's click listener, doing nothing when the view is null.
 */
package app.click;

import android.view.View;

/**
 * Click wiring for ad views.
 */
public class ClickUtils {

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
