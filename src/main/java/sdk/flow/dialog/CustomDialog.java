package sdk.flow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.util.ui.DensityUtils;

/**
 * A dialog showing the given layout in the given style, sized in dp (a negative size is a
 * WindowManager.LayoutParams constant such as WRAP_CONTENT), in the middle of the screen.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, float widthDp, float heightDp, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = widthDp < 0 ? (int) widthDp : DensityUtils.dp2px(context, widthDp);
        params.height = heightDp < 0 ? (int) heightDp : DensityUtils.dp2px(context, heightDp);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
