/*
 * Reports whether this device-ID source applies by checking two system properties, and gets the ID
 * by delegating to ReflectiveIdReader.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.PropertyUtils;

public class MiuiDeviceIdProvider extends DeviceIdProviderBase {

    /**
     * Returns true only when both properties are non-empty; TextUtils.isEmpty treats null and
     * empty the same.
     */
    public static boolean isSupported() {
        // Both properties must be set
        return !TextUtils.isEmpty(PropertyUtils.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 231)))
                && !TextUtils.isEmpty(PropertyUtils.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 199)));
    }

    @Override
    public String getDeviceId(Context context) {
        return ReflectiveIdReader.getDeviceId(context);
    }

}
