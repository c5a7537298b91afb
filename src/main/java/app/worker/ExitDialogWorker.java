/*
 * WorkManager worker that shows a modal dialog over the current activity. doWork logs a line,
 * posts the display to the main thread and returns success without waiting for the dialog. The
 * dialog shows a message from resources and one button that ends the process. It cannot be
 * cancelled and is sized to 80% of the screen width. Nothing is shown if no live activity exists.
 */
package app.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;

import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.core.AppSdkManager;

public class ExitDialogWorker extends Worker {
    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        Base64DecryptUtils.decrypt(new byte[]{}, 143);
    }

    public static void showExitDialogSafely(ExitDialogWorker worker, Context context) {
        worker.showExitDialog(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 115));
        // doWork runs off the main thread, while views and dialogs must be built on it, hence the
        // post.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // The inflation context comes from the current context, while the dialog itself is
                // attached to the current activity.
                showExitDialogSafely(ExitDialogWorker.this, AppSdkManager.getInstance().getCurrentContext());
            }
        });
        return Result.success();
    }

    public final void showExitDialog(Context context) {
        Activity activity = AppSdkManager.getInstance().getCurrentActivity();
        // A finishing or destroyed activity cannot host a new dialog window, so the worker quietly
        // skips it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Dialog dialog = new Dialog(activity, R.style.ccm);
        View view = LayoutInflater.from(context).inflate(R.layout.a3q, null);

        TextView textView = view.findViewById(R.id.l0a);
        String string = context.getString(R.string.m4u);
        textView.setText(string);

        // The button closes the whole process
        view.findViewById(R.id.sv8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f, 300.0f);
                animator.start();
                System.exit(0);
            }
        });

        dialog.setContentView(view);
        // Together with the next line, this stops the back key and outside taps from closing the
        // dialog, so the button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // 调整窗口大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a screen 1080 px wide gives a dialog 864 px wide; the height wraps its content.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
