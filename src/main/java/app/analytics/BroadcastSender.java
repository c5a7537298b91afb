/*
 * Sends one of two fixed broadcasts for a start or stop status and one of two for a found or
 * not-found update result, through the application context. No intent carries extras or a target
 * component.
 */
package app.analytics;

import android.app.Application;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.AppContext;

public class BroadcastSender {

    public static void sendStatusBroadcast(boolean isStart) {
        Application application;
        Intent intent;
        if (isStart) {
            application = AppContext.getApplication();
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[] {}, 119));
        } else {
            application = AppContext.getApplication();
            intent = new Intent(HexDecryptUtils.decrypt(new byte[] {}, 208));
        }
        application.sendBroadcast(intent);
    }

    public static void sendUpdateBroadcast(boolean isFound) {
        Application application;
        Intent intent;
        if (isFound) {
            application = AppContext.getApplication();
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[] {}, 238));
        } else {
            application = AppContext.getApplication();
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[] {}, 197));
        }
        application.sendBroadcast(intent);
    }
}
