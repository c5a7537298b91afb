package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Tencent GDT ad SDK: its global settings (extra user data the app passes in).
public class GlobalSetting {

    private static final Map<String, String> extraUserData = new HashMap<>();

    public static Map<String, String> getExtraUserData() {
        return extraUserData;
    }
}
