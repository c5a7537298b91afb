package app.util.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹框工具类
 *
 */
public class ToastUtils {

    /**
     * 直接弹出 Toast
     *
     * @param msg 要弹出的内容
     */
    public static void show2(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
