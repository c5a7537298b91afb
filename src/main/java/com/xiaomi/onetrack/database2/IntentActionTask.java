/*
 * Handles a received broadcast Intent on a worker thread. When its action equals either of two
 * expected actions, run logs, asks EventUploader to dispatch with type 0 or 2, and triggers an
 * upload through TrackScheduler; any other action does nothing.
 */
package com.xiaomi.onetrack.database2;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.upload.TrackScheduler;
import com.xiaomi.onetrack.util.Logger;

public class IntentActionTask implements Runnable {
    public final ActionReceiver owner;
    public final Intent intent;

    public IntentActionTask(ActionReceiver receiver, Intent intent) {
        this.owner = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233)) || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 94))) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 213));
            // Type is 0 only when the action equals this third constant; any other matching action
            // dispatches type 2.
            int type = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 215)) ? 0 : 2;
            EventUploader.getInstance().dispatch(type, false);
            TrackScheduler.getInstance().triggerUpload();

        }
    }
}
