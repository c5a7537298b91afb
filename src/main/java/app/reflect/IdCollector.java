package app.reflect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class IdCollector {
    public static List<String> collectIds(Context context) {
        List<String> ids = new ArrayList<>();
        String appInfoField = readAppInfoField(context);
        if (!TextUtils.isEmpty(appInfoField)) {
            ids.add(appInfoField);
        }
        String oaid = StringReflector.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 192), "");
        if (!TextUtils.isEmpty(oaid)) {
            ids.add(oaid);
        }
        String cachedId =
                StringReflector.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 133), "");
        if (!TextUtils.isEmpty(cachedId)) {
            ids.add(cachedId);
        }
        String jsonIds =
                StringReflector.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 126), "");
        if (!TextUtils.isEmpty(jsonIds)) {
            String[] parsedIds = jsonIds.split(HexDecryptUtils.decrypt(new byte[]{-9}, 219));
            int index = 0;
            while (parsedIds != null && index < parsedIds.length) {
                if (!TextUtils.isEmpty(parsedIds[index])) {
                    ids.add(parsedIds[index]);
                }
                index++;
            }
        }
        ids.add(HexDecryptUtils.decrypt(new byte[]{}, 103));
        return ids;
    }

    // Reads a hidden ApplicationInfo field by reflection.
    public static String readAppInfoField(Context context) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getApplicationInfo();
            String str =
                    HexDecryptUtils.decrypt(new byte[]{}, 204);
            Field declaredField =
                    Class.forName(str).getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 252));
            declaredField.setAccessible(true);
            return (String) declaredField.get(applicationInfo);
        } catch (Throwable th) {
            return null;
        }
    }
}
