/*
 * Small view helpers: one empties a container and detaches it from its parent, and one reads an
 * activity's current orientation.
 */
package app.util.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewRecycler {

    // 清空容器并从父布局中移除
    public static void recycle(ViewGroup container) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        ViewParent parent = container.getParent();
        // Only a ViewGroup parent can remove the container; a container with no parent is just
        // left empty.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(container);
        }
    }

    public static boolean isPortrait(Activity activity) {
        // A square or undefined orientation also gives false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
