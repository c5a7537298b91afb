/*
 * Loads the app's manifest meta-data Bundle once and serves its values as text. getMetaData is
 * synchronized and caches what it loads. A missing bundle or an unknown package leaves an empty
 * Bundle in the cache, so every later lookup returns its default without trying to load again.
 * Values of any type go through String.valueOf, so integer meta-data 5 reads as "5".
 */
package app.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.core.AppSdkManager;

/**
 * 读取应用清单中的meta-data配置（配置文件名、类名、渠道模块等）
 */
public class AnalyticsProxy {

    private static AnalyticsProxy instance;

    private Bundle metaData;

    public static synchronized AnalyticsProxy sharedInstance() {
        if (instance == null) {
            instance = new AnalyticsProxy();
        }
        return instance;
    }

    private synchronized Bundle getMetaData() {
        if (metaData == null) {
            Context context = AppSdkManager.getInstance().getContext();
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData != null ? info.metaData : new Bundle();
            } catch (PackageManager.NameNotFoundException e) {
                metaData = new Bundle();
            }
        }
        return metaData;
    }

    public String fetchString(String key, String defaultValue) {
        Object value = getMetaData().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public String fetchText(String key) {
        // Returns null when the key is not present.
        return fetchString(key, null);
    }

    // 读取开关配置，未配置时返回默认值的文本
    public String fetchFlag(String key, boolean defaultValue) {
        // The result is the text "true" or "false", not a boolean, so callers must parse it.
        return fetchString(key, String.valueOf(defaultValue));
    }
}
