/*
 * Forwards a boolean flag to at most one listener, held by a shared instance that is created on
 * first use. setListener replaces any earlier listener, and dispatchFlag does nothing while no
 * listener is set.
 */
package app.sdk.bridge;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class FlagDispatcher {

    public static FlagDispatcher instance;
    public FlagListener listener;

    public FlagDispatcher() {
        HexDecryptUtils.decrypt(new byte[]{}, 61);
        listener = null;
    }

    public static FlagDispatcher getInstance() {
        if (instance == null) {
            instance = new FlagDispatcher();
        }
        return instance;
    }

    public void dispatchFlag(boolean showLoading) {
        if (listener != null) {
            listener.onFlag(showLoading);
        }
    }

    public void setListener(FlagListener l) {
        this.listener = l;
    }

    public interface FlagListener {
        void onFlag(boolean isShowLoading);
    }
}
