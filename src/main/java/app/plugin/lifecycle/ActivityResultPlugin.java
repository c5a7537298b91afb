/*
 * Adds to LifecycleCallbacks one abstract method taking an Activity, request and result codes, and
 * an Intent.
 */
package app.plugin.lifecycle;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultPlugin extends LifecycleCallbacks {
    void onResult(Activity activity, int requestCode, int resultCode, Intent data);
}
