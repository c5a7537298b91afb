/*
 * Starts another installed app by its package name through the launcher intent the package manager
 * returns.
 */
package app.launcher;

import app.launch.Logger;

import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class AppLauncher {
    /**
     * Returns false if the package has no launch intent, or if either call throws; the exception
     * is logged and not rethrown.
     */
    public static boolean launchApp(Context context, String pkg) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.logException(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 208), e);
        }
        return false;
    }
}
