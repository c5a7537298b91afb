/*
 * A modal dialog that the user can close only with its confirm button. The constructor builds the
 * view at once. Clicking confirm stores a true preference flag, reports an analytics event and
 * dismisses the dialog.
 */
package app.bridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.core.AnalyticsUtil;
import com.jh.app.mig.R;

import app.assets.loader.PrefsUtils;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        View tv_confirm = inflate.findViewById(R.id.btn_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the event is reported and before the dialog closes.
                PrefsUtils.putBoolean2(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 3), true);
                AnalyticsUtil.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 211));
                dismiss();
            }
        });


        // Both calls are needed: setCancelable(false) blocks the back key, and
        // setCanceledOnTouchOutside(false) blocks taps outside the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(inflate);

    }
}
