package com.qq.e.comm.plugin.app;

import com.qq.e.comm.plugin.model.AppInfo;

// Stand-in for the Tencent GDT ad SDK: the registry of apps it promoted; the stand-in answers plainly. Nothing is registered.
public class AppRegistry {

    private static final AppRegistry instance = new AppRegistry();

    public static AppRegistry getInstance() {
        return instance;
    }

    public AppInfo find(AppInfo appInfo) {
        return null;
    }
}
