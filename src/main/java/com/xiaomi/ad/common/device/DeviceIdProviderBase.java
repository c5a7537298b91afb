/*
 * Base for classes that return a device id string for a context.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class DeviceIdProviderBase {

    public abstract String getDeviceId(Context context);
}
