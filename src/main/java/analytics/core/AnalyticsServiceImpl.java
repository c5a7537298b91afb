/*
 * Plugin that passes each application and activity lifecycle callback it receives to the shared
 * AnalyticsManager. The activity, application or context goes through unchanged, and the plugin
 * adds no logic of its own.
 */
package analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.plugin.lifecycle.ExtendedPlugin;

/**
 * 统计服务实现类：把生命周期回调转发给AnalyticsManager
 */
@ServiceImpl
public class AnalyticsServiceImpl implements ExtendedPlugin {
    @Override
    public void onActivityCreated(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is not used here; this call only triggers AnalyticsManager's init.
        AnalyticsManager.getInstance().init();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onBaseContextAttached(Application application, Context base) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
    }

    /**
     * 仅确保AnalyticsManager实例已创建
     */
    @Override
    public void onDestroy() {
        AnalyticsManager.getInstance();
    }

    @Override
    public void onAppCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }
}
