package sdk.flow;

import android.content.Context;

import app.assets.loader.PrefsUtils;

/**
 * The consent flow's state: exit() records that the user agreed, reset() that the user declined;
 * the callback (if set) hears when the consent screen ends (onFinish: agreed, onClose: declined).
 */
public class ReceiptHandler {
    // the prefs key of the consent state
    private static final String PREFS_GROUP = "consent";
    private static final String KEY_AGREED = "agreed";

    private static ReceiptHandler instance;

    public Callback callback;

    public interface Callback {
        void onFinish();

        void onClose();
    }

    public static synchronized ReceiptHandler from(Context context) {
        if (instance == null) {
            instance = new ReceiptHandler();
            PrefsUtils.init(context.getApplicationContext());
        }
        return instance;
    }

    public void exit() {
        PrefsUtils.putBoolean2(PREFS_GROUP, KEY_AGREED, true);
    }

    public void reset() {
        PrefsUtils.putBoolean2(PREFS_GROUP, KEY_AGREED, false);
    }
}
