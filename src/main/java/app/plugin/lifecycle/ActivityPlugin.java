/*
 * Extends LifecycleCallbacks with two abstract methods, one receiving an activity result's codes
 * and Intent, the other a new Intent.
 */
package app.plugin.lifecycle;

import android.app.Activity;
import android.content.Intent;

public interface ActivityPlugin extends LifecycleCallbacks {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
