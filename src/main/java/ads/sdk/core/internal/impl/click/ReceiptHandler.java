package ads.sdk.core.internal.impl.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.DebugLog;

/**
 * Launches an ad's deeplink in the ad's app; answers whether the app took it.
 */
public class ReceiptHandler {

    public final Context context;

    public ReceiptHandler(Context context) {
        this.context = context;
    }

    // validationInfo is the ad's receipt: the deeplink launch itself does not use it.
    public boolean verify(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable("ReceiptHandler", "deeplink failed", e);
            return false;
        }
    }
}
