package app.plugin.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LifecycleCallbacks {
    void onAppCreate(final Application application);

    void onBaseContextAttached(final Application application, final Context base);

    void attachBaseContext(final Context context);

    void onActivityCreated(final Activity activity);

    void onActivityStarted(final Activity activity);

    void onActivityResumed(final Activity activity);

    void onActivityPaused(final Activity activity);

    void onDestroy();
}
