package app.input.dialog.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

import app.assets.loader.DebugLog;
import app.sdk.AnalyticsProxy;

/**
 * Holds the game screen (without keeping it alive) and opens the debug tool on it: the tool's class and
 * method are named by the app's settings and take the activity.
 */
public class ActivityRef {

    private static final String TAG = "ActivityRef";

    private static ActivityRef instance;

    private WeakReference<Activity> activity;

    public static synchronized ActivityRef getInstance() {
        if (instance == null) {
            instance = new ActivityRef();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    public void launchActivityMethod() {
        Activity current = activity == null ? null : activity.get();
        if (current == null) {
            return;
        }
        try {
            // the same meta-data keys as the game screen's own debug entry
            Class<?> cls = Class.forName(AnalyticsProxy.sharedInstance().fetchText(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
            String method = AnalyticsProxy.sharedInstance().fetchString(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 198));
            if (TextUtils.isEmpty(method)) {
                method = Base64DecryptUtils.decrypt(new byte[]{}, 65);
            }
            cls.getMethod(method, Activity.class).invoke(cls.newInstance(), current);
        } catch (Exception e) {
            DebugLog.logDebugMessage(TAG, e.toString());
        }
    }
}
