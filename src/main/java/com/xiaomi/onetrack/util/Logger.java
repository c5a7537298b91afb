/*
 * Static logging front over android.util.Log. Debug-level calls print only while debugEnabled is
 * true, and setDebugMode sets that field together with debugMode and DEBUG. Info, warn and error
 * calls reach Log on every call. The short and alternate names (i, w, e, log, logThrowable, tag,
 * buildTag) each forward to one long form, so a change to a long form reaches all of its aliases.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

public class Logger {
    // All three follow OneTrack.setDebugMode; debug lines are printed only while it is on.
    public static boolean debugMode = false;
    public static boolean debugEnabled = false;
    public static boolean DEBUG = false;
    // OneTrack.setTestMode: events are sent without the per-priority delay.
    public static boolean quickUpload = false;

    /**
     * Sets the three flags together. Only debugEnabled gates output, so writing one field directly
     * can leave the flags disagreeing.
     */
    public static void setDebugMode(boolean enable) {
        debugMode = enable;
        debugEnabled = enable;
        DEBUG = enable;
    }

    /**
     * Returns the name unchanged, so every tag equals the name it was given; buildTag and tag both
     * go through here.
     */
    public static String makeTag(String name) {
        return name;
    }

    public static String buildTag(String name) {
        return makeTag(name);
    }

    public static String tag(String name) {
        return makeTag(name);
    }

    public static void debug(String tag, String msg) {
        // The flag is read on each call, so switching debug mode affects the next message without
        // any re-initialisation.
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
