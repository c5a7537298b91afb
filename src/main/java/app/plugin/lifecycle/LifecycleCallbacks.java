/*
 * Declares Application-level and Activity-level hooks, and each one is a default method with an
 * empty body. Implementers override only the hooks they need, and calls to the others do nothing.
 * Because no method is abstract, an implementing class compiles with no code at all.
 */
package app.plugin.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LifecycleCallbacks {
    default void onAppCreate(final Application application) {
    }

    default void onBaseContextAttached(final Application application, final Context base) {
    }

    default void attachBaseContext(final Context context) {
    }

    default void onActivityCreated(final Activity activity) {
    }

    default void onActivityStarted(final Activity activity) {
    }

    default void onActivityResumed(final Activity activity) {
    }

    default void onActivityPaused(final Activity activity) {
    }

    default void onDestroy() {
    }
}
