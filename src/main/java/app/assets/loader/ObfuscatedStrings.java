package app.assets.loader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 存储键名
 */
public class ObfuscatedStrings {
    public static final String textFive = HexDecryptUtils.decrypt(new byte[]{}, 5);
    public static final String textSix = Base64DecryptUtils.decrypt(new byte[]{}, 6);
    public static final String textSeven = HexDecryptUtils.decrypt(new byte[]{}, 7);
}
