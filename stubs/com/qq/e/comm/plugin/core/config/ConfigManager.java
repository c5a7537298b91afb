package com.qq.e.comm.plugin.core.config;

// Stand-in for the Tencent GDT ad SDK: its server settings. The stand-in gets no settings from a server, so every read answers the default it is given.
public class ConfigManager {

    public String getMode() {
        return null;
    }

    public boolean isServiceStateCheckEnabled() {
        return false;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public int getInt(String first, String second, int defaultValue) {
        return defaultValue;
    }

    public int getInteger(String key, int defaultValue) {
        return defaultValue;
    }

    public int getIntForPos(String key, String posId, int defaultValue) {
        return defaultValue;
    }

    public int getPlacementInt(String key, String placementId, int defaultValue) {
        return defaultValue;
    }

    public String getString(String key) {
        return null;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public String getString(String key, String posId, String defaultValue) {
        return defaultValue;
    }
}
