package com.qq.e.comm.plugin.model;

// Stand-in for the Tencent GDT ad SDK: the app an ad promotes (or the host app).
public class AppInfo {

    public String appId;
    public String packageName;
    public String state;
    public boolean enabled;
    public int minVersion;
    public int maxVersion;

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getState() {
        return state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public int getMaxVersion() {
        return maxVersion;
    }
}
