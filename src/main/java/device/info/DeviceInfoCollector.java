package device.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.util.AppContext;
import app.util.DebugLog;
import app.util.RandomIds;
import app.util.SystemInfo;
import app.util2.NetworkUtils;
import app.reflect.DeviceInfo;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Device Info Collector tool.
 */
public final class DeviceInfoCollector {

    /**
     * Collects the information of the host application's own package.
     *
     * @param context the application context.
     * @return the collected information, or null when the context is null.
     */
    public static JSONObject collectAll(Context context) {
        if (context == null) return null;

        return collectAppInfo(context, context.getPackageName());
    }

    public static JSONObject collectHardwareInfo(Context context) {

        JSONObject jsonObj = new JSONObject();

        Object tmp;
        String key;

        try {
            tmp = DeviceInfo.getCachedUniqueId(context);
            key = HexDecryptUtils.decrypt(new byte[]{}, 67);
            jsonObj.put(key, tmp);

            tmp = DeviceInfo.getDeviceType(context);
            key = Base64DecryptUtils.decrypt(new byte[]{}, 51);
            jsonObj.put(key, tmp);

            tmp = (int) DeviceInfo.getDensity(context);
            key = HexDecryptUtils.decrypt(new byte[]{}, 54);
            jsonObj.put(key, tmp);

            tmp = Build.MODEL;
            key = HexDecryptUtils.decrypt(new byte[]{}, 164);
            jsonObj.put(key, tmp);

            tmp = Build.DEVICE;
            key = Base64DecryptUtils.decrypt(new byte[]{}, 183);
            jsonObj.put(key, tmp);

            tmp = DeviceInfo.getAppVersionName(context);
            key = Base64DecryptUtils.decrypt(new byte[]{}, 136);
            jsonObj.put(key, tmp);

            tmp = DeviceInfo.getOsVersion(context);
            key = HexDecryptUtils.decrypt(new byte[]{}, 95);
            jsonObj.put(key, tmp);

            tmp = DeviceInfo
                    .getOsBuild();
            key = HexDecryptUtils.decrypt(new byte[]{}, 248);
            jsonObj.put(key, tmp);

            tmp = SystemInfo.getRomVersion();
            key = Base64DecryptUtils.decrypt(new byte[]{}, 170);
            jsonObj.put(key, tmp);

            tmp = Build.MANUFACTURER.toLowerCase(Locale.US);
            key = HexDecryptUtils.decrypt(new byte[]{}, 168);
            jsonObj.put(key, tmp);

            boolean isPad = SystemInfo.isPad();
            key = HexDecryptUtils.decrypt(new byte[]{}, 233);
            jsonObj.put(key, isPad);

            key = HexDecryptUtils.decrypt(new byte[]{}, 172);
            jsonObj.put(key, HexDecryptUtils.decrypt(new byte[]{}, 133));

            // The remaining values are only collected when the flag is set.
            if (!SystemInfo.isPad()) return jsonObj;

            tmp = DeviceInfo.getHardwareId();
            key = Base64DecryptUtils.decrypt(new byte[]{}, 50);
            jsonObj.put(key, tmp);

            tmp = DeviceInfo.getSerialNumber();
            key = HexDecryptUtils.decrypt(new byte[]{}, 206);
            jsonObj.put(key, tmp);

        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 244), e);
        }

        return jsonObj;
    }

    public static JSONObject collectSystemInfo(Context context) {
        JSONObject jsonObj = new JSONObject();
        Object tmp;
        String key;

        try {
            tmp = DeviceInfo.getNetworkType();
            key = Base64DecryptUtils.decrypt(new byte[]{}, 253);
            jsonObj.put(key, tmp);

            tmp = DeviceInfo.getRootStatus();
            key = Base64DecryptUtils.decrypt(new byte[]{}, 86);
            jsonObj.put(key, tmp);

            tmp = DeviceInfo.getSdkVersion();
            key = HexDecryptUtils.decrypt(new byte[]{}, 207);
            jsonObj.put(key, tmp);

            tmp = DeviceInfo.getKernelVersion();
            key = Base64DecryptUtils.decrypt(new byte[]{}, 95);
            jsonObj.put(key, tmp);

            tmp = NetworkUtils.getExternalStoragePath(context);
            key = Base64DecryptUtils.decrypt(new byte[]{}, 238);
            jsonObj.put(key, tmp);

            tmp = NetworkUtils.getExternalStorageSize(context);
            key = HexDecryptUtils.decrypt(new byte[]{}, 59);
            jsonObj.put(key, tmp);

            tmp = NetworkUtils.getInternalStorageSize(context);
            key = HexDecryptUtils.decrypt(new byte[]{}, 199);
            jsonObj.put(key, tmp);

            tmp = RandomIds.getRandomId();
            key = HexDecryptUtils.decrypt(new byte[]{}, 28);
            jsonObj.put(key, tmp);

            tmp = AppContext.getInstallTime();
            key = HexDecryptUtils.decrypt(new byte[]{}, 1);
            jsonObj.put(key, tmp);

            if (SystemInfo.isPad()) {
                tmp = AdvertisingIdHelper.d().c();
                key = Base64DecryptUtils.decrypt(new byte[]{}, 206);
                jsonObj.put(key, tmp);

                tmp = DeviceInfo.getBuildIncremental();
                key = Base64DecryptUtils.decrypt(new byte[]{}, 202);
                jsonObj.put(key, tmp);
            }
            else {
                tmp = DeviceInfo
                        .getAndroidId(context);
                key = Base64DecryptUtils.decrypt(new byte[]{}, 178);
                jsonObj.put(key, tmp);

                tmp = DeviceInfo.getSubscriberId(context);
                key = Base64DecryptUtils.decrypt(new byte[]{}, 252);
                jsonObj.put(key, tmp);

                tmp = SystemInfo.getOperatorName(context);
                key = HexDecryptUtils.decrypt(new byte[]{}, 121);
                jsonObj.put(key, tmp);

                tmp = DeviceInfo.getMacAddress2(context);
                key = HexDecryptUtils.decrypt(new byte[]{}, 37);
                jsonObj.put(key, tmp);

                tmp = NetworkUtils.getSubnetMask();
                key = HexDecryptUtils.decrypt(new byte[]{}, 95);
                jsonObj.put(key, tmp);

                tmp = SystemInfo.getCarrierId(context);
                key = Base64DecryptUtils.decrypt(new byte[]{}, 39);
                jsonObj.put(key, tmp);

                tmp = SystemInfo.getMaxBrightness(context);
                key = HexDecryptUtils.decrypt(new byte[]{}, 120);
                jsonObj.put(key, tmp);

                tmp = SystemInfo.getMaxVolume(context);
                key = Base64DecryptUtils.decrypt(new byte[]{}, 144);
                jsonObj.put(key, tmp);
            }

            tmp = DeviceInfo.getConfigFlags();
            key = Base64DecryptUtils.decrypt(new byte[]{}, 101);
            jsonObj.put(key, tmp);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 24), e);
        }

        return jsonObj;
    }

    public static JSONObject collectAppInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return null;

        JSONObject jsonObj = new JSONObject();

        Object tmp;
        String key;

        try {
            tmp = SystemInfo.getAppFlags();
            key = HexDecryptUtils.decrypt(new byte[]{}, 169);
            jsonObj.put(key, tmp);

            tmp = packageName;
            key = HexDecryptUtils.decrypt(new byte[]{}, 190);
            jsonObj.put(key, tmp);

            tmp = DeviceInfo
                    .getVersionNameOf(context, packageName);
            key = Base64DecryptUtils.decrypt(new byte[]{}, 136);
            jsonObj.put(key, tmp);

        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 72), e);
        }

        return jsonObj;
    }

}
