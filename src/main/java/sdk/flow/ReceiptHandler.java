package sdk.flow;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.PrefsUtils;

/**
 * The consent flow's state: exit() records that the user agreed, reset() that the user declined;
 * the callback (if set) hears when the consent screen ends (onFinish: agreed, onClose: declined).
 */
public class ReceiptHandler {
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
        PrefsUtils.putBoolean2(HexDecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 91), true);
    }

    public void reset() {
        PrefsUtils.putBoolean2(HexDecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 91), false);
    }
}
