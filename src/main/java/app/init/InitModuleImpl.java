/*
 * Connects plugin lifecycle calls to the shared InitManager. Attaching the base context starts its
 * one-time init, and setCallback wraps the StartCallback so onStart runs when a stage is reported.
 * onAppCreate does nothing.
 */
package app.init;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.plugin.api.StartCallback;
import app.plugin.lifecycle.ActivityHandler;

@ServiceImpl
public class InitModuleImpl implements ActivityHandler {


    @Override
    public void attachBaseContext(Context base) {
         InitManager.getShared().init();
    }

    @Override
    public void setCallback(final StartCallback callback) {
        // A null callback still installs a wrapper; that wrapper then does nothing when it fires.
        InitManager.getShared().setPendingCallback(new InitManager.Callback() {
            @Override
            public void onDone() {
                if (callback != null) callback.onStart();
            }
        });
    }


    @Override
    public void onAppCreate(Application application) {

    }
}
