/*
 * A shared launcher that opens a url with an ACTION_VIEW intent, limited to one app when a package
 * name is given. It returns true only when startActivity did not throw.
 */
package ads.sdk.core.internal.impl.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.DebugLog;

/**
 * Opens a url (web page or deeplink) with a VIEW intent, in the given app when one is named.
 */
public class UrlLauncher {

    public static final UrlLauncher instance = new UrlLauncher();

    public static UrlLauncher getInstance() {
        return instance;
    }

    public boolean openUrl(Context context, String url, String packageName) {
        // A null context or an empty url returns false without trying.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK lets the launch work from a non-activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable("UrlLauncher", "open failed", e);
            return false;
        }
    }
}
