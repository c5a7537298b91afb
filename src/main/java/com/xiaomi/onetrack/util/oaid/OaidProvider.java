package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.ad.common.device.MiuiDeviceIdProvider;

// The device's OAID, read once through the system id provider where the device has one; "" elsewhere.
public class OaidProvider {
    private static final OaidProvider INSTANCE = new OaidProvider();
    private volatile String oaid;

    public static OaidProvider getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        if (oaid == null) {
            String id = MiuiDeviceIdProvider.isSupported() ? new MiuiDeviceIdProvider().getDeviceId(context) : null;
            oaid = id == null ? "" : id;
        }
        return oaid;
    }
}
