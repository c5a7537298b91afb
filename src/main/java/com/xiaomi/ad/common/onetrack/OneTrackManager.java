/*
 * Wraps a single OneTrack analytics client. getInstance returns a lazily created singleton. init
 * builds the client from the application context with a fixed channel and app id and sets global
 * OneTrack switches, and trackEvent sends an event with its properties and logs the event name.
 * init must run before trackEvent, because oneTrack stays null until then.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import sdk.base.ad.request.AdRequest;

import java.util.Map;

public class OneTrackManager {

    /**
     * volatile makes other threads see a fully constructed instance once sInstance is non-null
     * under the double-checked locking in getInstance.
     */
    public static volatile OneTrackManager sInstance;

    public OneTrack oneTrack;

    public static OneTrackManager getInstance() {
        if (sInstance == null) {
            synchronized (OneTrackManager.class) {
                if (sInstance == null) {
                    sInstance = new OneTrackManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is used here and below so the client holds no short-lived
        // Activity context.
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(Base64DecryptUtils.decrypt(new byte[]{}, 107))
                .setAutoTrackActivityAction(false)
                .setAppId(HexDecryptUtils.decrypt(new byte[]{},145))
                .build();

        oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        // Debug mode follows the container's debugMode flag, while disable and test mode are
        // always set to false.
        OneTrack.setDebugMode(AdRequest.getContainer().debugMode);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(HexDecryptUtils.decrypt(new byte[]{},150), Base64DecryptUtils.decrypt(new byte[]{}, 35));

    }

    public void trackEvent(String event, Map<String, Object> props) {
        // Throws NullPointerException if init has not been called on this instance.
        oneTrack.track(event, props);
        MLog.i(HexDecryptUtils.decrypt(new byte[]{},140), Base64DecryptUtils.decrypt(new byte[]{}, 65) + event);
    }
}
