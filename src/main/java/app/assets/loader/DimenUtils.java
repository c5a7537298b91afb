/*
 * Looks up a dimension resource by a name, type and package resolved at runtime and returns its
 * size in pixels, or 0 when no such resource exists.
 */
package app.assets.loader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DimenUtils {

    public static int getResourceDimenSize(Context context) {
        byte[] bytes01 = {};
        byte[] bytes02 = {};
        String str01 = Base64DecryptUtils.decrypt(bytes01, 163);
        String str02 = HexDecryptUtils.decrypt(bytes02, 15);
        String str03 = HexDecryptUtils.decrypt(bytes02, 241);
        // getIdentifier takes name, type and package in that order and returns 0 when nothing
        // matches.
        int identifier = context.getResources().getIdentifier(str03, str01, str02);
        if (identifier > 0) return context.getResources().getDimensionPixelSize(identifier);
        return 0;
    }

}
