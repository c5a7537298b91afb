package ads.base.core.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.AppSdkManager;
import app.plugin.lifecycle.LifecycleCallbacks;

/**
 * The ads' module in the start-up chain: hands the application's and the activity's lifecycle to HandlerRegistry.
 */
@ServiceImpl
public class AdLifecycleImpl implements LifecycleCallbacks {

    @Override
    public void onBaseContextAttached(Application application, Context base) {
        HandlerRegistry.getInstance3().applicationAttachBaseContext(application, base);
    }

    // The ad configs the app loads reach the registry
    @Override
    public void onAppCreate(Application application) {
        HandlerRegistry.getInstance3().applicationOnCreate(application);
        AppSdkManager.getInstance().refreshAdConfig();
    }

    // SdkBootstrap: onActivityResumed carries the create moment, onActivityStarted the resume moment
    @Override
    public void onActivityResumed(Activity activity) {
        HandlerRegistry.getInstance3().activityOnCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        HandlerRegistry.getInstance3().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        HandlerRegistry.getInstance3().activityOnPause(activity);
    }
}
