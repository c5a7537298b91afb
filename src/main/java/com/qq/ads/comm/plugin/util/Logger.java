/*
 * Formats messages and passes them to android.util.Log at info, debug, warn or error level, always
 * under the single logcat tag TAG. Overloads that take a tag put it at the front of the message
 * text and never use it as the logcat tag. Several methods are aliases that forward to another
 * overload, so they produce the same output.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

import com.qq.e.comm.plugin.net.http.HttpRequest2;

import java.util.Arrays;

/**
 * The plugin's log: every message goes to logcat, the arguments appended after it.
 */
public class Logger {

    public static final String TAG = "GDT";

    /**
     * With no args only the message is kept, and a null message prints as "null". Otherwise the
     * args are added in brackets, so "load" with 1 and "a" gives "load [1, a]".
     */
    private static String text(String msg, Object[] args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : msg + " " + Arrays.toString(args);
    }

    public static void log(String msg, Object... args) {
        Log.i(TAG, text(msg, args));
    }

    public static void log(String tag, String msg, Object... args) {
        Log.i(TAG, tag + " " + text(msg, args));
    }

    public static void log(String msg, Throwable e) {
        Log.i(TAG, String.valueOf(msg), e);
    }

    public static void log(String tag, String msg, Throwable e) {
        Log.i(TAG, tag + " " + msg, e);
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, text(msg, args));
    }

    public static void debug(String msg, Object... args) {
        Log.d(TAG, text(msg, args));
    }

    /**
     * A call with two leading strings picks this overload, so the second string is the message and
     * not one of the args.
     */
    public static void debug(String tag, String msg, Object... args) {
        Log.d(TAG, tag + " " + text(msg, args));
    }

    public static void debugWithTag(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + " " + msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void logValue(String tag, String value) {
        Log.d(TAG, tag + " " + value);
    }

    /**
     * Builds one text line from the method, URL and headers; a null request throws
     * NullPointerException.
     */
    public static String describeRequest(HttpRequest2 request) {
        return request.getMethod() + " " + request.getUrl() + " " + request.getHeaders();
    }
}
