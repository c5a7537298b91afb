/*
 * Forwards plugin lifecycle events to the AgentManager singleton. Attaching the context calls
 * init. A started activity goes to activityOnResume, a resumed one to activityOnCreate and a
 * paused one to activityOnPause. onDestroy only fetches the instance.
 */
package app.startup;

import android.app.Activity;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.tg.socialsdk.AgentManager;

import app.plugin.lifecycle.PluginManager;

@ServiceImpl
public class HvLifecycleImpl implements PluginManager {


    @Override
    public void attachBaseContext(Context base) {
        AgentManager.getInstance().init();
    }


    @Override
    public void onActivityStarted(Activity activity) {
        AgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AgentManager.getInstance().activityOnCreate(activity);
    }



    @Override
    public void onActivityPaused(Activity activity) {
        AgentManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onDestroy() {
        AgentManager.getInstance();
    }
}
