package app.deviceinfo;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.AppContext;
import app.util.DebugLog;
import app.reflect.IdCollector;

import java.util.List;

import org.json.JSONObject;

public class OaidProvider {
    public static String cachedOaid;
    public static boolean queryAllowed = true;

    public static String joinCollectedIds(Context context) {
        List<String> ids = IdCollector.collectIds(context);
        String result = null;
        if (ids != null && ids.size() > 0) {
            boolean first = true;
            for (String id : ids) {
                if (first) {
                    result = id;
                    first = false;
                } else {
                    result = result + HexDecryptUtils.decrypt(new byte[]{}, 24) + id;
                }
            }
        }
        return result;
    }

    public static JSONObject buildSystemInfoJson(Context context) {
        JSONObject systemInfo = new JSONObject();
        try {
            systemInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 104), Build.VERSION.SDK_INT);
            systemInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 115), joinCollectedIds(context));
            systemInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), 523);
            systemInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 254));
        } catch (Throwable error) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 45), error);
        }
        if (AppContext.isDebugEnabled()) {
            String str = HexDecryptUtils.decrypt(new byte[]{}, 106) + systemInfo.toString();
            DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 189), str);
        }
        return systemInfo;
    }

    // Queries the content provider only once; later calls return the cached value.
    public static String getOaid(Context context) {
        if (TextUtils.isEmpty(cachedOaid) && queryAllowed) {
            queryAllowed = false;
            ContentResolver contentResolver = context.getContentResolver();
            ContentProviderClient providerClient = null;
            try {
                providerClient = contentResolver.acquireContentProviderClient(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 76)));
                String value = providerClient.call(HexDecryptUtils.decrypt(new byte[]{}, 245), "", new Bundle()).getString(Base64DecryptUtils.decrypt(new byte[]{}, 8));
                if (!TextUtils.isEmpty(value)) {
                    cachedOaid = new JSONObject(value).getString(HexDecryptUtils.decrypt(new byte[]{}, 88));
                }
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 94), e);
            } finally {
                if (providerClient != null) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        providerClient.close();
                    } else {
                        providerClient.release();
                    }
                }
            }
        }
        return cachedOaid;
    }
}
