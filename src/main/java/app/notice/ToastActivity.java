/*
 * Activity that shows short toasts centered on screen, posting each one through a Handler created
 * in onCreate. Three Runnable fields pass either fixed decrypted text or the current message field
 * to showToast, so neither showToast nor those tasks may run before onCreate has set the handler.
 */
package app.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ToastActivity extends Activity {

    public Handler handler;
    public static  MessageListener callback;

    public interface MessageListener {
        void onMessage(String message);
    }

    public String message = "";
    public Runnable firstMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 184));
        }
    };
    public Runnable secondMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 223));
        }
    };

    public Runnable shownMessageTask = new Runnable() {
        @Override
        public void run() {
            // Reads message when the task runs, not when it was created or posted.
            showToast(message);
        }
    };

    /**
     * Posts to the handler instead of showing directly, so the toast is built on the thread that
     * ran onCreate, the activity's main thread.
     */
    public void showToast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ToastActivity.this, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        });

    }

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }
}
