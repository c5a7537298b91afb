package com.qq.e.comm.plugin.core;

import android.content.Context;
import android.os.Build;

import com.qq.e.comm.plugin.core.config.ConfigManager;
import com.qq.e.comm.plugin.model.AppInfo;

// Stand-in for the Tencent GDT ad SDK: the holder of its context, settings and device/app info (one class for the names a0/core/manager.AppContextHolder, manager.AdManager, manager.PluginManager).
public class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();

    private Context context;
    private final ConfigManager settings = new ConfigManager();
    private final ConfigManager sdkConfig = new ConfigManager();
    private final ConfigManager config = new ConfigManager();
    private final Status status = new Status();

    public static AppContextHolder getInstance() {
        return instance;
    }

    /** The SDK's init: the host app hands its context over. */
    public void init(Context context) {
        // Only the application context is kept, so no activity is held.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    public ConfigManager getSettings() {
        return settings;
    }

    public ConfigManager getSdkConfig() {
        return sdkConfig;
    }

    public ConfigManager getConfig() {
        return config;
    }

    public AppInfo getAppInfo() {
        AppInfo info = new AppInfo();
        // Before init the context is null, so the package name comes back null.
        info.packageName = context == null ? null : context.getPackageName();
        return info;
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public Status getStatus() {
        return status;
    }

    public static class DeviceInfo {

        public String getOs() {
            return "android";
        }

        public int getVersion() {
            return Build.VERSION.SDK_INT;
        }
    }

    public static class Status {

        public State getCurrentState() {
            // This stub always answers READY.
            return State.READY;
        }
    }

    public enum State {
        READY(1);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
