/*
 * Gates log messages on the SDK config before passing them on. logNativeIfEnabled hands the flag
 * and message to a native method only when a config entry does not equal a skip value and the SDK
 * reports itself enabled. logMessage applies the same kind of check and queues the message for
 * upload.
 */
package com.velvofen;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.AppSdkManager;
import app.config.MessageUploader;

public class NativeLogger {

    public static void logNativeIfEnabled(int adNetworkFlag, String hexEncodedMessage) {
        try {
            // isSkip is false when getConfig returns null, so a missing config never suppresses
            // logging.
            boolean isSkip = AppSdkManager.getInstance().getConfig() != null &&
                    AppSdkManager.getInstance().getConfig().getOrDefault(HexDecryptUtils.decrypt(new byte[]{},218),"").equals(HexDecryptUtils.decrypt(new byte[]{},129));

            if (!isSkip && AppSdkManager.getInstance().isEnabled()) {
                SWlgObzHGKNP(adNetworkFlag,hexEncodedMessage);
            }
        }catch (Throwable  e){
            e.printStackTrace();
        }
    }

    public static native void SWlgObzHGKNP(int adNetworkFlag, String hexEncodedMessage);

    public static void logMessage(int adNetworkFlag, String message) {

        boolean isSkip = AppSdkManager.getInstance().getConfig() != null &&
                AppSdkManager.getInstance().getConfig().getOrDefault(HexDecryptUtils.decrypt(new byte[]{},232),"").equals(HexDecryptUtils.decrypt(new byte[]{},153));
        if(!isSkip) {
            MessageUploader.instance().enqueue(message);
        }
    }
}
