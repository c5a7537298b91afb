/*
 * Installs a process-wide uncaught-exception handler that writes the stack trace of a crash to a
 * file in the app cache directory. On the next install it sends that saved trace as a report and
 * deletes the file. The handler records the crash first and then passes the exception to the
 * default handler that was installed before it, or kills the process if there was none.
 * lastCrashTime is set by scheduleRestartCheck and opens a three-second window: a crash inside
 * that window also increments a counter in shared preferences.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class CrashHandler {
    /**
     * Milliseconds since the epoch, set only by scheduleRestartCheck; while it is still 0, the
     * three-second check in saveCrash never passes.
     */
    public static long lastCrashTime;

    public static void initCrashHandler() {
        setUncaughtHandler();
    }

    public static void reportCrash(Throwable e) {
        saveCrash(e);
    }

    public static File getCrashLogFile() {
        File cacheDir = new File(com.qq.e.comm.plugin.core.AppContextHolder.getInstance().getContext().getCacheDir(), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 252));
        // Returns null when the directory is missing and cannot be created, so saveCrash and
        // reportPendingCrash both do nothing.
        return !cacheDir.exists() && !cacheDir.mkdirs() ? null : new File(cacheDir, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 232));
    }

    public static void saveCrash(Throwable throwable) {
        File crashLogFile = getCrashLogFile();
        if (crashLogFile != null) {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            String crash = stringWriter.toString();
            // Only traces containing the given substring are saved, but the counter step below
            // runs either way, so an unsaved crash can still be counted.
            if (!TextUtils.isEmpty(crash) && crash.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 155))) {
                FileUtil.writeStringToFile(crashLogFile, crash);
            }
            // Example: lastCrashTime 10000 and a crash at 12500 gives a 2500 ms gap, which is
            // within 3000, so the count is incremented; a crash at 13001 is not counted.
            if (System.currentTimeMillis() - lastCrashTime <= TimeUnit.SECONDS.toMillis(3L)) {
                recordCrashCount();
            }
        }
    }

    public static void scheduleRestartCheck() {
        // The config value defaults to 0, which turns this off. The time is stamped before
        // scheduling so that a crash shortly after this call falls inside the counting window.
        if (com.qq.e.comm.plugin.core.AppContextHolder.getInstance().getSdkConfig().getInteger(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 204), 0) != 0) {
            lastCrashTime = System.currentTimeMillis();
            ThreadPools.scheduledAlias.schedule(new Runnable() {
                @Override
                public void run() {
                    // The 1000 ms schedule delay plus this sleep means the handler is installed
                    // about two seconds after scheduleRestartCheck is called.
                    SystemClock.sleep(1000L);
                    initCrashHandler();
                }
            }, 1000L, TimeUnit.MILLISECONDS);
        }
    }

    public static void setUncaughtHandler() {
        // The previous handler is captured before being replaced so the new handler can chain to
        // it rather than swallow the crash.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                CrashHandler.reportCrash(throwable);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                } else {
                    // With nothing to delegate to, the process is terminated directly after the
                    // trace is saved.
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // This runs once the new handler is in place, so a trace left by an earlier run is sent
        // now.
        reportPendingCrash();
    }

    public static void reportPendingCrash() {
        File crashLogFile = getCrashLogFile();
        if (crashLogFile != null && crashLogFile.exists()) {
            String crashLog = FileUtil.readFileToString(crashLogFile);
            // The file is deleted before reporting, so a saved trace is sent at most once even if
            // the report fails.
            crashLogFile.delete();
            if (!TextUtils.isEmpty(crashLog)) {
                Logger.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 42) + crashLog);
                ReportData reportData = new ReportData();
                reportData.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 26), crashLog);
                ReportManager.reportNow(9120017, new ReportParams(), 0, reportData);
            }
        }
    }


    public static void recordCrashCount() {
        Logger.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 141));
        SharedPreferences preferences = com.qq.e.comm.plugin.core.AppContextHolder.getInstance().getContext().getSharedPreferences(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 12), 0);
        int crashCount = preferences.getInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 135), 0);
        // commit writes synchronously, so the value is stored before the crashing process goes on
        // to be terminated.
        preferences.edit().putInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 58), crashCount + 1).commit();
    }

}
