/*
 * Holds process-wide static state: the application Context, a main-thread Handler, a lazily
 * created background Handler, a session ID and debug/test flags. init must run before any getter
 * that calls checkInitialized, which throws IllegalStateException while appContext is null.
 * Changing the debug or test flag also sends the new value out through BroadcastSender, and the
 * debug flag is passed on to DebugLog and the landing-page SDK.
 */
package app.util;

import android.content.pm.PackageManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import app.startup.tasks.StartupTaskRunner;
import app.analytics.BroadcastSender;
import app.reflect.DeviceInfo;

import java.util.UUID;

public final class AppContext {

    public static Handler mainHandler;
    public static Handler workHandler;

    public static Context appContext;

    public static String sessionId;

    public static boolean debugEnabled;

    public static boolean testModeEnabled;

    public static boolean started;

    static {
        // Created at class load, so getMainHandler works even before init.
        mainHandler = new Handler(Looper.getMainLooper());
        // started is true from class load; only setStarted changes it.
        started = true;
    }

    public static Handler getWorkHandler() {
        checkInitialized();
        // Only the first caller builds the HandlerThread, named with a decoded prefix plus the
        // package name; later calls reuse the same Handler.
        if (workHandler == null) {
            synchronized (AppContext.class) {
                if (workHandler == null) {
                    HandlerThread workThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 119) + appContext.getPackageName());
                    if (!workThread.isAlive()) {
                        workThread.start();
                    }
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static Application getApplication() {
        checkInitialized();
        // Returns appContext itself when it is the Application, otherwise its application context
        // cast to Application.
        if (!(appContext instanceof Application)) {
            return (Application) appContext.getApplicationContext();
        } else {
            return (Application) appContext;
        }
    }

    public static Context getAppContext() {
        checkInitialized();
        return appContext;
    }

    public static void init(Context context) {
        // Only the first init stores a context; later calls keep it but still run the session and
        // startup steps below.
        if (AppContext.appContext == null) {
            if (!(context instanceof Application)) {
                AppContext.appContext = DeviceInfo.toApplicationContext(context);
            } else {
                AppContext.appContext = context;
            }
        }

        // 初始化sessionId
        if (TextUtils.isEmpty(sessionId)) {
            // One random UUID per process, made only while sessionId is empty.
            sessionId = UUID.randomUUID().toString();
        }

        // Runs on each init call where appContext is an Application, so calling init twice runs
        // the startup tasks twice.
        if (appContext instanceof Application) {
            StartupTaskRunner.runAll((Application) appContext);
        }

    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 192));
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        AppContext.debugEnabled = debugEnabled;
        DebugLog.setDebugEnabled(debugEnabled);
        BroadcastSender.sendStatusBroadcast(debugEnabled);
        LandingPageSDK.setDebugOn(debugEnabled);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setTestModeEnabled(boolean testMode) {
        AppContext.testModeEnabled = testMode;
        BroadcastSender.sendUpdateBroadcast(testMode);
    }

    public static boolean isTestModeEnabled() {
        return testModeEnabled;
    }

    public static void setStarted(boolean started) {
        AppContext.started = started;
    }

    public static boolean isStarted() {
        return started;
    }


    // 应用首次安装时间（毫秒）
    public static long getInstallTime() {
        try {
            // firstInstallTime is in milliseconds since the epoch; a failed package lookup gives
            // 0.
            return getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
