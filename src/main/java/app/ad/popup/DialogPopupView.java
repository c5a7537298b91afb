/*
 * Shows a popup ad in a non-cancelable Dialog on the current top activity, sized from the screen
 * width and a side margin. It closes after the ad's exposure duration, on a successful result, or
 * through dismiss. Like the banner variant, it registers with ActivityListenerRegistry on
 * construction and unregisters both in dismiss and whenever the dialog is dismissed. Button
 * clicks, showing and hiding are reported to the PopupCallback.
 */
package app.ad.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import app.util.AppContext;
import app.util.ResourceIds;
import app.util.ActivityUtils;
import app.reflect.DeviceInfo;
import app.core.AppSdkManager;
import ads.sdk.core.internal.common.lifecycle.ActivityListener;
import ads.sdk.core.internal.common.lifecycle.ActivityListenerRegistry;
import app.ad.info.PopupAdInfo;

public class DialogPopupView implements PopupView, ActivityListener {

    public Dialog dialog;

    public DialogPopupView() {
        ActivityListenerRegistry.getInstance().register(this);
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The timer and onResult both come through here. The dialog field is cleared only when the
        // dialog is showing, so once the dialog has closed a later call just repeats the
        // unregister.
        ActivityListenerRegistry.getInstance().unregister(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(PopupAdInfo adInfo, PopupCallback callback) {
        // Unlike the banner variant, a null adInfo is rejected before the activity lookup; each
        // early return shows nothing and fires no callback.
        if (adInfo == null) {
            return;
        }

        Activity activity = AppSdkManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        if (ActivityUtils.isActivityDead(activity)) {
            return;
        }

        ActivatePopupStyleViewA popupStyleView = ActivatePopupStyleViewA.a(activity);
        popupStyleView.setTitle(buildTitle(adInfo));
        popupStyleView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancelClicked(view);
                }
            }
        });
        popupStyleView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });
        // Closes the popup automatically once the exposure time has passed.
        popupStyleView.postDelayed(new Runnable() {
            // Queued on the popup view before the dialog exists; when it runs, it goes through
            // dismiss, which only unregisters if the dialog has already closed.
            @Override
            public void run() {
                dismiss();
            }
        }, adInfo.getPopExposedDuration());

        // The dialog style is looked up by name through ResourceIds.
        dialog = new Dialog(activity,
                ResourceIds.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 163)));
        dialog.setContentView(popupStyleView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShown();
                }
            }
        });
        // Runs for every dismissal of the dialog, whether from the timer, onResult or dismiss, and
        // reports onHidden after unregistering.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ActivityListenerRegistry.getInstance().unregister(DialogPopupView.this);
                if (callback != null) {
                    callback.onHidden();
                }
            }
        });

        applyDialogLayout(dialog);

        // With touch-outside and back-key cancellation both off, the dialog closes only through
        // dismiss: from the timer, from a successful onResult, or from whatever the callback does
        // on a button click.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Leaves the window untouched when the window or its attributes are null.
     */
    public final void applyDialogLayout(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp == null) {
            return;
        }

        // Width is DeviceInfo.getMinScreenSize minus two 12 dp margins converted by dpToPx. For
        // example, 1080 px with 36 px per margin gives 1080 − 72 = 1008 px. Height follows the
        // content.
        lp.width = DeviceInfo.getMinScreenSize(AppContext.getApplication()) - DeviceInfo.dpToPx(AppContext.getApplication(), 12.0F) * 2;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

    /**
     * Built like the banner title: two fixed pieces, the brand (empty text if null or empty), then
     * two pieces decoded with Base64DecryptUtils instead.
     */
    public final String buildTitle(PopupAdInfo adInfo) {
        return new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 243)).append(HexDecryptUtils.decrypt(new byte[]{}, 207))
                .append(TextUtils.isEmpty(adInfo.getBrand()) ? "" : adInfo.getBrand())
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 169))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 100)).toString();

    }
}
