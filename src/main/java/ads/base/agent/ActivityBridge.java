/*
 * Lets ad code show a view with a string and reach its Activity.
 */
package ads.base.agent;

import android.app.Activity;
import android.view.View;

public interface ActivityBridge {
    public void showView(View view, String str);
    public Activity getActivity();
}
