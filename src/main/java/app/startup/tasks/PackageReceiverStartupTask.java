/*
 * Registers a PackageAddedReceiver from a background thread. Its filter takes two decrypted
 * actions and is limited to one decrypted data scheme.
 */
package app.startup.tasks;

import android.app.Application;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.info.PackageAddedReceiver;

public class PackageReceiverStartupTask implements StartupTask {
    public boolean receiverRegistered = false;
    @Override
    public boolean runsOnMainThread() { return false; }

    @Override public void init(Application application) {
        // Each registerReceiver call adds another receiver that would get every matching
        // broadcast. The flag blocks that second registration through the same instance.
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 208));
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 147));
            filter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 194));
            application.registerReceiver(new PackageAddedReceiver(), filter);
        }
    }
}
