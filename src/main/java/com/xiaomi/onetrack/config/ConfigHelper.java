/*
 * Static gatekeeper for uploading. It checks whether both remote ids are present and the tag is
 * not blocked, exposes a pause flag that other threads set and read, and picks the upload interval
 * from the configured interval map. Pause state is shared across threads through a volatile field,
 * guarded by the class lock.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.NetworkChecker;
import com.xiaomi.onetrack.util.ConfigValidator;
import com.xiaomi.onetrack.util.Logger;

public class ConfigHelper {
    private static volatile boolean enabled = true;
    private static volatile boolean inProgress = false;
    private static String tag = Base64DecryptUtils.decrypt(new byte[]{}, 102);

    /**
     * Returns true only when the first two ids are both non-empty and the validator does not block
     * the tag; any exception, such as an ids array shorter than two, is logged and yields false.
     */
    public static boolean canUpload() {
        boolean canUpload = false;
        try {
            String[] ids = RemoteConfig.getInstance().getIds();
            boolean idReady = !(TextUtils.isEmpty(ids[0]) || TextUtils.isEmpty(ids[1]));
            boolean blocked = ConfigValidator.isBlocked(tag);
            if (idReady && !blocked) {
                canUpload = true;
            }
        } catch (Exception e) {
            Logger.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 131), e);
        }
        return canUpload;
    }

    /**
     * The method is already synchronized on the class, so the inner block re-enters the same lock;
     * reads and writes of the pause flag through these two methods are serialized.
     */
    public static synchronized boolean isPaused() {
        boolean z;
        synchronized (ConfigHelper.class) {
            z = inProgress;
        }
        return z;
    }

    public static boolean isTrackingEnabled() {
        return enabled;
    }

    public static boolean isNetworkAvailable() {
        return NetworkChecker.isAvailable();
    }

    /**
     * In quick-upload mode the interval is always 0 so uploads happen at once. Otherwise the map
     * is looked up with key i + 1, e.g. i = 2 reads key 3. A missing key makes intValue() throw on
     * null, which is swallowed and leaves the 60000 ms default.
     */
    public static int getInterval(int i) {
        if (Logger.quickUpload) {
            Logger.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 50));
            return 0;
        }
        int intervalDefault = 60000;
        try {
            intervalDefault = ConfigManager.getIntervalMap().get(i + 1).intValue();
        } catch (Exception e) {
        }
        Logger.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 100) + intervalDefault);
        return intervalDefault;
    }

    public static synchronized void setPaused(boolean stat) {
        synchronized (ConfigHelper.class) {
            inProgress = stat;
        }
    }
}
