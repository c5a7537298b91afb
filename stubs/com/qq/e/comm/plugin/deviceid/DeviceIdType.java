package com.qq.e.comm.plugin.deviceid;

import android.content.Context;
import android.provider.Settings;

// Stand-in for the Tencent GDT ad SDK: the kinds of device id.
public enum DeviceIdType {
    ANDROIDID;

    public String getValue(Context context) {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
