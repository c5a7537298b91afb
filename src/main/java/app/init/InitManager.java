/*
 * Loads startup modules by class name, keeps the ones that accept the application, then reports a
 * stage that can fire one stored callback. init runs only once. It walks the static moduleNames
 * list through loadModule, which uses reflection to build each ModuleInitializer and adds it to
 * modules if shouldInit returns true. If the list is empty, stage 1 is reported at once. Otherwise
 * stage 2 is reported after a 5000 ms delay on the main handler.
 */
package app.init;

import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.cache.Singleton;
import app.core.AppSdkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers reach it through getShared, so they all share one instance's modules, flag and callback.
 */
public class InitManager extends Singleton {
    
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 115);
    }

    /**
     * Only initializers whose shouldInit returned true are added. There is no duplicate check, so
     * a name listed twice yields two instances.
     */
    public final List<ModuleInitializer> modules = new ArrayList<>();
    /**
     * Set before loadAll runs, so any later init call returns at once.
     */
    public boolean initialized = false;
    public Callback pendingCallback = null;

    // Define interfaces internally
    public interface Callback {
        void onDone();
    }

    public interface InitMarker {
    }

    /**
     * Static and starts empty; loadAll visits the names in list order.
     */
    public static final List<String> moduleNames = new ArrayList<>();

    public static InitManager getShared() {
        return (InitManager) Singleton.getInstance(InitManager.class);
    }

    public final void loadAll() {
        for (String className : moduleNames) {
            loadModule(className);
        }
    }

    // Instantiates the named class when it is a ModuleInitializer; returns true if it was one
    public final boolean loadModule(String className) {
        if (className == null) return false;
        try {
            Class<?> cls = Class.forName(className);
            if (ModuleInitializer.class.isAssignableFrom(cls)) {
                // newInstance needs an accessible no-arg constructor. A failure in lookup,
                // construction or shouldInit is printed and gives false.
                ModuleInitializer m = (ModuleInitializer) cls.newInstance();
                if (m.shouldInit(AppSdkManager.getInstance().getApplication())) {
                    modules.add(m);
                }
                // Also true when shouldInit refused the module, so the result does not say whether
                // modules grew.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void scheduleRetry() {
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                reportStage(2);
            }
        }, 5000L);
    }

    /**
     * Logs the stage and, if a callback is set, posts it to the main thread. Stage 2 also writes
     * one extra debug line.
     */
    public void reportStage(int stage) {
        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 49) + stage;
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 17), logMsg);

        if (pendingCallback != null) {
            if (stage == 2) {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 120),
                        HexDecryptUtils.decrypt(new byte[]{}, 241));
            }
            // The callback fires once on the main thread and is then cleared
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task because two reportStage calls can queue two
                    // tasks; clearing the field makes the second one do nothing.
                    if (pendingCallback != null) {
                        pendingCallback.onDone();
                        pendingCallback = null;
                    }
                }
            });
        }
    }

    public void setPendingCallback(Callback callback) {
        this.pendingCallback = callback;
    }

    /**
     * Order matters: with an empty moduleNames, reportStage(1) runs inside init, so a callback set
     * after init never fires. With modules listed, there is a 5000 ms window to set it.
     */
    public void init() {
        if (this.initialized) return;
        this.initialized = true;
        loadAll();
        if (moduleNames.size() > 0) {
            scheduleRetry();
        } else {
            reportStage(1);
        }
    }
}
