/*
 * Registers, once per task instance, a broadcast receiver that switches SDK debug mode and the
 * stored consent flag together. init runs off the main thread. It builds a filter from two
 * decrypted action strings and registers DebugReceiver with a permission requirement. onReceive
 * compares the incoming action against two further decrypted strings: one clears both consent and
 * debug mode, the other sets both, and each writes a log line.
 */
package app.startup.tasks;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.MimoSdk;

import app.util.ConsentState;

@SuppressLint("LongLogTag")
public class DebugReceiverStartupTask implements StartupTask {
    /**
     * Keeps a second init call on this same instance from registering another receiver; a new
     * instance starts false again.
     */
    public boolean receiverRegistered = false;
    @Override
    public boolean runsOnMainThread() { return false; }

    @Override public void init(Application application) {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 131));
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 190));
            // only a sender holding DUMP (the adb shell, the system) may switch it
            application.registerReceiver(new DebugReceiver(), intentFilter, Manifest.permission.DUMP, null);
        }
    }

    /** Switches SDK debug mode off or on depending on the received action. */
    public static final class DebugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent, or an action that matches neither string, leaves consent
            // and debug mode unchanged.
            if (context == null) {
                return;
            }
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
                    ConsentState.setConsent(false);
                    MimoSdk.setDebugOn(false);
                    Log.e(HexDecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 158));
                } else if (TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 65))) {
                    ConsentState.setConsent(true);
                    MimoSdk.setDebugOn(true);
                    Log.e(HexDecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 168));
                }
            }
        }
    }
}
