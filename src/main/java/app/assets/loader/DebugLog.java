/*
 * Static shortcuts that forward a tag and message to the LogManager singleton at a fixed Android
 * log priority. logDebug, logDebugTagged and logDebugMessage all take the same DEBUG path with no
 * throwable.
 */
package app.assets.loader;

import android.util.Log;

import app.logging.core.LogManager;

public final class DebugLog {
    public static void logDebug(String tag, String emsg) {
        LogManager.getInstance().log(Log.DEBUG, tag, emsg, null);
    }


    /**
     * The only variant that passes a Throwable through.
     */
    public static void logDebugWithThrowable(String tag, String emsg, Throwable err) {
        LogManager.getInstance().log(Log.DEBUG, tag, emsg, err);
    }

    public static void logInfo(String tag, String emsg) {
        LogManager.getInstance().log(Log.INFO, tag, emsg, null);
    }

    public static void logError(String tag, String emsg) {
        LogManager.getInstance().log(Log.ERROR, tag, emsg, null);
    }

    public static void logDebugTagged(String tag, String emsg) {
        LogManager.getInstance().log(Log.DEBUG, tag, emsg, null);
    }


    public static void logDebugMessage(String tag, String emsg) {
        LogManager.getInstance().log(Log.DEBUG, tag, emsg, null);
    }

}
