package app.core.analytics.report;

import android.content.Context;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.analytics2.AnalyticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app values sent with each batch of app events; read once by init().
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public final JSONObject values = new JSONObject();

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void init() {
        Context context = AnalyticsManager.getInstance2().context;
        try {
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), Build.MODEL);
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 0), Build.BRAND);
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), Build.VERSION.RELEASE);
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 1), context.getPackageName());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 2), app.reflect.DeviceInfo.getAppVersionName(context));
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 2), az.hMulmYsNsDDfZExHSBy());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
