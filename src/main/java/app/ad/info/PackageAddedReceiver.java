/*
 * Handles package-added broadcasts by taking the installed package name from the intent data and
 * passing it to PopupManager. The matching ad record is removed whether or not it is used. A popup
 * is scheduled only if the install came within one hour of the download starting.
 */
package app.ad.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.DebugLog;
import app.util.TimeConstants;

public class PackageAddedReceiver extends BroadcastReceiver {
    public static final long timeoutMillis = TimeConstants.MILLIS_PER_HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Uri packageUri = intent.getData();
        if (packageUri == null) {
            return;
        }

        // For a package: data URI, the scheme-specific part is the bare package name.
        String packageName = packageUri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }


        DebugLog.logInfo( 
                HexDecryptUtils.decrypt(new byte[]{}, 98),
                packageName);
        BaseAdInfo adInfo = PopupManager.getInstance().removeAdInfo(packageName);
        if (adInfo == null) {
            return;
        }

        // Example: a download that started at 0 ms with now at 3,000,000 ms is under the 3,600,000
        // ms limit, so the popup is scheduled.
        long nowTime = System.currentTimeMillis();

        // ignore installs that finished too long after the download started
        if (nowTime - adInfo.getDownloadStartTime() > timeoutMillis) {
            return;
        }

        PopupManager.getInstance().schedulePopup(adInfo, nowTime);
    }
}
