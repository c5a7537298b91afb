package com.wdkwxs;

import java.util.HashMap;

import app.core.AppSdkManager;

/**
 * The game-system settings the game sets (force-update flag, game name, log switch), which go with
 * every game-system request; its exposure reports; the config text the server last sent; and the
 * listener types through which the game-system replies come back.
 */
public class TrackingBridge {
    private static final String TYPE_EXPOSURE = "exposure";
    private static final String KEY_AD_UNIT = "ad_unit";
    private static final String KEY_OUT_ID = "out_id";

    private static boolean debugMode;
    private static String gameName = "";
    private static int logEnabled;
    private static String configString = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setGameName(String name) {
        gameName = name;
    }

    public static String getGameName() {
        return gameName;
    }

    public static void setLogEnabled(int enabled) {
        logEnabled = enabled;
    }

    public static int getLogEnabled() {
        return logEnabled;
    }

    public static void setConfigString(String config) {
        configString = config;
    }

    public static String getConfigString() {
        return configString;
    }

    public static void reportExposure(String adUnit, String outId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AppSdkManager.KEY_TYPE, TYPE_EXPOSURE);
        params.put(KEY_AD_UNIT, adUnit);
        params.put(KEY_OUT_ID, outId);
        AppSdkManager.getInstance().sendRequest(params, null);
    }

    public interface StatusListener {
        void onResponse(String status, int flag);
    }

    public interface LogListener {
        void onLog(int type, String orderId, String data);
    }

    public interface ResponseListener {
        void onResponse(String data);
    }

    public interface EventListener {
        void onEvent(String orderId, int type, String data);
    }
}
