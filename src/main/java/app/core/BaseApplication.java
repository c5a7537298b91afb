/*
 * Application subclass that lets the framework handle attachBaseContext and onCreate first, then
 * forwards each to SdkBootstrap with itself and, where given, the base context.
 */
package app.core;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkBootstrap.dispatchAttachBaseContext(this, base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.dispatchApplicationCreate(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
