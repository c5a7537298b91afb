/*
 * A PopupWindow whose dismiss first checks which method called it: a call from the one matched
 * method is turned into a callback when a callback is set, and the window stays open. Every other
 * call closes the window through dismissInternal, as does the matched call when no callback is
 * set.
 */
package app.ad.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class DismissAwarePopupWindow extends PopupWindow {

    public DismissCallback dismissCallback;

    public interface DismissCallback {
        void onDismissed();
    }

    public DismissAwarePopupWindow(Context context) {
        super(context);
    }

    public DismissAwarePopupWindow(View contentView) {
        super(contentView);
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    @Override
    public void dismiss() {
        // A dismiss coming from one specific caller method is handed to the callback instead.
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        // Index 0 of a fresh exception's stack trace is dismiss itself, so index 1 is its caller;
        // the length check guards against a shortened trace.
        if (stackTraceElements.length >= 2) {
            String callerMethodName = stackTraceElements[1].getMethodName();
            if (Base64DecryptUtils.decrypt(new byte[]{}, 230).equals(callerMethodName)) {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                    return;
                }
            }
        }
        dismissInternal();
    }

    public final void dismissInternal() {
        super.dismiss();
    }
}
