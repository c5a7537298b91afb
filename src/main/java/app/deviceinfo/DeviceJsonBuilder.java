package app.deviceinfo;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.ReflectiveIdLoader;

import org.json.JSONObject;

public class DeviceJsonBuilder {
    public static JSONObject build(Context context, String appId) {
        JSONObject deviceJson = new JSONObject();
        putSystemInfo(context, deviceJson);
        putAppInfoField(context, deviceJson);
        putLibraryInfo(context, deviceJson);
        putString(deviceJson, appId);
        return deviceJson;
    }

    public static void putString(JSONObject customJsonObject, String appId) {
        try {
            customJsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), appId);
        } catch (Exception e) {
        }
    }

    public static void putAppInfoField(Context context, JSONObject customJsonObject) {
        try {
            customJsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 54), OaidProvider.getOaid(context));
        } catch (Exception e) {
        }
    }

    public static void putLibraryInfo(Context context, JSONObject customJsonObject) {
        try {
            customJsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), ReflectiveIdLoader.loadProviderId(context));
        } catch (Exception e) {
        }
    }

    public static void putSystemInfo(Context context, JSONObject customJsonObject) {
        try {
            customJsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 183), OaidProvider.buildSystemInfoJson(context));
        } catch (Exception e) {
        }
    }
}
