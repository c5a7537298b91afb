package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Pair;

public class DeviceIdUtil {

    /** The device id and its digest, or null when there is no device id. */
    public static Pair<String, String> getIdPair() {
        String id = DeviceUtils.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return new Pair<>(id, HashUtils.getStringHash(id));
    }
}
