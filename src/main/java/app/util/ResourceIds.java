/*
 * Resolves resource IDs by name at run time in the app's own package. Each numbered getter passes
 * a different decoded resource type to getIdentifier2, while getResourceArray reads an int[] field
 * from a class found by reflection.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;

public class ResourceIds {

    public static int getResIdFirst(String id) {
        return getIdentifier2(HexDecryptUtils.decrypt(new byte[]{}, 209), id);
    }

    public static int getResIdSecond(String id) {
        return getIdentifier2(HexDecryptUtils.decrypt(new byte[]{}, 178), id);
    }

    public static int getResIdThird(String id) {
        return getIdentifier2(HexDecryptUtils.decrypt(new byte[]{}, 172), id);
    }

    public static int getResIdFourth(String id) {
        return getIdentifier2(HexDecryptUtils.decrypt(new byte[]{}, 199), id);
    }

    public static int getResIdFifth(String id) {
        return getIdentifier2(Base64DecryptUtils.decrypt(new byte[]{}, 35), id);
    }

    public static int getResIdSixth(String id) {
        return getIdentifier2(HexDecryptUtils.decrypt(new byte[]{}, 85), id);
    }

    public static int getResIdSeventh(String id) {
        return getIdentifier2(Base64DecryptUtils.decrypt(new byte[]{}, 186), id);
    }

    public static int getResIdEighth(String id) {
        return getIdentifier2(HexDecryptUtils.decrypt(new byte[]{}, 215), id);
    }

    public static int getStyleId(String id) {
        return getIdentifier2("style", id);
    }

    /**
     * Resources.getIdentifier returns 0 when no resource has that name and type; AppContext must
     * be initialized.
     */
    public static int getIdentifier2(String tag, String id) {
        Context context = AppContext.getAppContext();
        return context.getResources().getIdentifier(id, tag, context.getPackageName());
    }

    public static int[] getResourceArray(Context context, String resArrayName) {
        try {
            // The class name is the package name plus a decoded suffix; a missing class, no
            // matching field or a field that is not an int[] all end in an empty array.
            Class<?> rClass = Class.forName(context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 109));
            Field[] fields = rClass.getFields();
            for (Field field : fields) {
                if (TextUtils.equals(field.getName(), resArrayName)) {
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable ignored) {
        }
        return new int[0];
    }
}
