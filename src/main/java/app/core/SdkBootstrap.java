/*
 * Loads a fixed list of module classes by name, keeps those marked @ServiceImpl, and forwards
 * application and activity lifecycle calls to them. getModules builds that list once, under the
 * class lock, and writes each new module into every static ServiceRegistry field whose type it
 * fits. Each dispatch method filters the same list by interface: LifecycleCallbacks for the
 * attach, create and activity hooks, EnablePlugin for initWithConfig, and ActivityPlugin and
 * ActivityResultPlugin for intents and results. getConfig returns null until initWithConfig runs.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import app.assets.loader.MmkvStore;
import app.assets.loader.PrefsUtils;
import app.message.registry.ServiceRegistry;
import app.plugin.lifecycle.ActivityPlugin;
import app.plugin.lifecycle.ActivityResultPlugin;
import app.plugin.lifecycle.EnablePlugin;
import app.plugin.lifecycle.LifecycleCallbacks;

/**
 * Creates the @ServiceImpl modules and hands the application's and the game activity's lifecycle to them.
 */
public final class SdkBootstrap {
    /**
     * Modules are created, registered and called in this order, so when two fit the same registry
     * slot the later one is the one that stays there.
     */
    static final String[] MODULES = {
            "app.init.InitModuleImpl",
            "app.startup.HvLifecycleImpl",
            "app.bridge.impl.BridgeServiceImpl",
            "analytics.core.AnalyticsServiceImpl",
            "ads.base.core.agent.AdLifecycleImpl",
            "analytics.core.EventReportServiceImpl",
    };

    /**
     * Null until the first getModules call; once built, the list is never rebuilt, so a class that
     * failed to load stays absent for the life of the process.
     */
    private static List<Object> modules;
    private static ReportConfig config;

    private SdkBootstrap() {
    }

    public static synchronized List<Object> getModules() {
        if (modules == null) {
            modules = new ArrayList<>();
            for (String name : MODULES) {
                try {
                    // Any reflective failure, such as a missing class, no usable no-arg
                    // constructor or a constructor that throws, skips just that name; a class
                    // without the annotation is skipped with no error.
                    Class<?> cls = Class.forName(name);
                    if (cls.isAnnotationPresent(ServiceImpl.class)) {
                        Object module = cls.getDeclaredConstructor().newInstance();
                        modules.add(module);
                        // If register throws, the module is already in the list but may be missing
                        // from some registry slots.
                        register(module);
                    }
                } catch (ReflectiveOperationException e) {
                    // a module that is not in this build
                }
            }
        }
        return modules;
    }

    // Puts the module in each slot of the service registry whose type it implements.
    private static void register(Object module) throws IllegalAccessException {
        // getFields sees only public fields, inherited ones included; set(null, ...) is valid here
        // because only static fields pass the check.
        for (Field field : ServiceRegistry.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType().isInstance(module)) {
                field.set(null, module);
            }
        }
    }

    /**
     * Builds a fresh list on each call, in MODULES order, and leaves out the modules that are not
     * LifecycleCallbacks.
     */
    private static List<LifecycleCallbacks> callbacks() {
        List<LifecycleCallbacks> list = new ArrayList<>();
        for (Object module : getModules()) {
            if (module instanceof LifecycleCallbacks) {
                list.add((LifecycleCallbacks) module);
            }
        }
        return list;
    }

    public static ReportConfig getConfig() {
        return config;
    }

    // The hub, the stores and then the modules: the modules read the stores as they attach.
    public static void dispatchAttachBaseContext(Application application, Context base) {
        AppSdkManager.getInstance().init(application);
        MmkvStore.init(application);
        PrefsUtils.init(application);
        // Each module runs both attach hooks before the next module starts.
        for (LifecycleCallbacks module : callbacks()) {
            module.attachBaseContext(base);
            module.onBaseContextAttached(application, base);
        }
    }

    public static void dispatchApplicationCreate(Application application) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onAppCreate(application);
        }
    }

    /**
     * The config is stored before any module is enabled, so getConfig already returns it inside
     * setEnabled; a second call replaces it and enables the modules again.
     */
    public static void initWithConfig(Context context, ReportConfig reportConfig) {
        config = reportConfig;
        for (Object module : getModules()) {
            if (module instanceof EnablePlugin) {
                ((EnablePlugin) module).setEnabled(true);
            }
        }
    }

    // The modules' activity hooks are named one step apart from the moments they serve:
    // onActivityResumed does the create work, onActivityStarted the resume work.
    public static void onActivityStartHook(Activity activity) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onActivityResumed(activity);
        }
    }

    public static void onActivityReady(Activity activity) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onActivityStarted(activity);
        }
    }

    /**
     * The naming stays shifted here: the prepared moment is served by each module's
     * onActivityPaused.
     */
    public static void onActivityPrepared(Activity activity) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onActivityPaused(activity);
        }
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
        for (Object module : getModules()) {
            if (module instanceof ActivityPlugin) {
                ((ActivityPlugin) module).onNewIntent(intent);
            }
        }
    }

    /**
     * A module that implements both interfaces gets both calls, the ActivityPlugin one first.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Object module : getModules()) {
            if (module instanceof ActivityPlugin) {
                ((ActivityPlugin) module).onActivityResult(activity, requestCode, resultCode, data);
            }
            if (module instanceof ActivityResultPlugin) {
                ((ActivityResultPlugin) module).onResult(activity, requestCode, resultCode, data);
            }
        }
    }
}
