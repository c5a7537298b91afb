/*
 * Static holder filled by init and read by the rest of the SDK. Until init runs, context and
 * configuration are null, getContext returns null, and app id, channel, package name and app
 * version all read as "". getContext, getApplicationContext and getInstance return the same stored
 * context.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.Configuration;

// The application context and configuration that OneTrack.createInstance hands over.
public class AppContext {
    private static final String SDK_VERSION = "1.0.0";
    // package/app version sdk/sdk version
    private static final String CLIENT_INFO_FORMAT = "%s/%s sdk/%s";
    private static Context context;
    private static Configuration configuration;

    public static void init(Context appContext, Configuration config) {
        // The application context is stored rather than the one passed in, so the static field
        // does not keep an Activity alive.
        context = appContext.getApplicationContext();
        configuration = config;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static String getAppId() {
        return configuration == null ? "" : configuration.getAppId();
    }

    public static String getChannel() {
        return configuration == null ? "" : configuration.getChannel();
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            // Any failure, including a null context before init or a package that is not found,
            // gives "" instead of throwing.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getClientInfo() {
        // For package com.example.game at version 2.1 this gives "com.example.game/2.1 sdk/1.0.0".
        return String.format(CLIENT_INFO_FORMAT, getPackageName(), getAppVersion(), getSdkVersion());
    }
}
