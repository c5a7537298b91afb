/*
 * Holds configuration state (string arrays, a JSON object, a listener list and per-key counters)
 * whose behaviour lives almost entirely in gdtadv. Each forwarding method passes a fixed numeric
 * id, then either 0 with this (instance methods) or 1 (static ones), then its own arguments. It
 * returns whatever the matching getVresult, getZresult, getIresult or getobjresult call yields.
 * Only indexOf, size, the constructor and InstanceHolder have their bodies here. Construction runs
 * init, so every new instance is set up through gdtadv before use.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.ReportData;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import yaq.gdtadv;

/**
 * 各方法的实现由 gdtadv 按编号分发执行
 */
public class ConfigManager {

    /**
     * Computed once when the class loads.
     */
    public static final String TAG = HexDecryptUtils.decrypt(new byte[0], 93);
    public String[] values;
    public String[] keys;
    public String[] extras;
    public JSONObject config;
    public String[] tags;
    public CopyOnWriteArrayList<String> listeners;
    public ConcurrentHashMap<String, Integer> counters;
    public boolean enabled;

    public ConfigManager() {
        // Field setup depends entirely on the forwarded init call with id 291.
        init();
    }

    private void report(int type, String key, String value, int count, ReportData data) {
        gdtadv.getVresult(278, 0, this, type, key, value, count, data);
    }

    private void putEntry(String key, String value) {
        gdtadv.getVresult(279, 0, this, key, value);
    }

    private void logEvent(String key, String value, String extra, int code) {
        gdtadv.getVresult(280, 0, this, key, value, extra, code);
    }

    private boolean matchStack(int start, StackTraceElement[] elements, String target, String[] patterns, int limit) {
        return gdtadv.getZresult(281, 0, this, start, elements, target, patterns, limit);
    }

    public static boolean matchStack(ConfigManager manager, int start, StackTraceElement[] elements, String target,
            String[] patterns, int limit) {
        return gdtadv.getZresult(282, 1, manager, start, elements, target, patterns, limit);
    }

    public static boolean containsFrame(ConfigManager manager, StackTraceElement[] elements, String target, int depth) {
        return gdtadv.getZresult(283, 1, manager, elements, target, depth);
    }

    private boolean containsFrame(StackTraceElement[] elements, String target, int depth) {
        return gdtadv.getZresult(284, 0, this, elements, target, depth);
    }

    private boolean appendStack(StackTraceElement[] elements, StringBuilder builder, boolean full, String separator) {
        return gdtadv.getZresult(285, 0, this, elements, builder, full, separator);
    }

    public static String[] getPatterns(ConfigManager manager) {
        return (String[]) gdtadv.getobjresult(286, 1, manager);
    }

    private void removeEntry(String key, String value) {
        gdtadv.getVresult(287, 0, this, key, value);
    }

    private void logFailure(String key, String value, String extra, int code) {
        gdtadv.getVresult(288, 0, this, key, value, extra, code);
    }

    public static ConfigManager getInstance() {
        // Forwarded with id 289 and no instance. The result is cast, so a result that is not a
        // ConfigManager throws ClassCastException.
        return (ConfigManager) gdtadv.getobjresult(289, 1);
    }

    private void parseConfig(String content) {
        gdtadv.getVresult(290, 0, this, content);
    }

    private void init() {
        gdtadv.getVresult(291, 0, this);
    }

    private void applyConfig(String content) {
        gdtadv.getVresult(292, 0, this, content);
    }

    public int getCount(String key) {
        return gdtadv.getIresult(293, 0, this, key);
    }

    public void reset() {
        gdtadv.getVresult(294, 0, this);
    }

    public void setCount(String key, int count) {
        gdtadv.getVresult(295, 0, this, key, count);
    }

    public int getSize() {
        return gdtadv.getIresult(296, 0, this);
    }

    public int increment(String key) {
        return gdtadv.getIresult(297, 0, this, key);
    }

    public int indexOf(String key) {
        // Linear search with equals that returns the first matching position. A null keys array or
        // an absent key gives -1.
        return keys == null ? -1 : java.util.Arrays.asList(keys).indexOf(key);
    }

    public int size() {
        // Gives the same result as getSize, which is forwarded to gdtadv.
        return getSize();
    }

    /**
     * 静态内部类（饿汉单例）
     */
    public static class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder is first initialised, which runs the constructor and
         * therefore init. The field is public and not final, so InstanceHolder.getInstance returns
         * whatever it currently holds.
         */
        public static ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }


}
