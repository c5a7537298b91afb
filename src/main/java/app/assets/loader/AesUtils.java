/*
 * Symmetric encryption helpers built on javax.crypto. buildKeyBytes cuts or pads a string key to
 * exactly 16 bytes, and those same bytes serve as both the secret key and the IV. aesEncrypt and
 * aesDecrypt build the cipher from transformation names resolved at runtime and return null on any
 * failure. The Base64 wrappers turn that null into an empty string.
 */
package app.assets.loader;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * Shared by buildKeyBytes and aesEncrypt, so keys and plaintext are turned into bytes the same
     * way every time.
     */
    public static Charset charset = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 83));

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 186);
        HexDecryptUtils.decrypt(new byte[]{}, 40);
    }

    /**
     * @param content 待加密字符串
     * @param key     密钥
     * @return 加密后base64字符串
     */
    public static String aesEncryptBase64(String content, String key) {
        byte[] base64 = aesEncrypt(content, key);
        // Flag 2 is Base64.NO_WRAP, so the output is a single line with no line breaks.
        return base64 != null ? new String(Base64.encode(base64, 2)) : "";
    }

    /**
     * @param content base64处理完的待解密字符串
     * @param key     密钥
     * @return 解密后string
     */
    public static String aesDecryptBase64(String content, String key) {
        if (TextUtils.isEmpty(content)) return "";
        String str = "";
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below and mapped
            // to an empty string.
            byte[] ebyte = Base64.decode(content.getBytes(), 2);
            if (ebyte != null) {
                byte[] byteContent = aesDecrypt(ebyte, key);
                // The decrypted bytes become text with the platform default charset, not with the
                // charset field.
                if (byteContent != null) str = new String(byteContent);
            }
        } catch (Exception e) {
            str = "";
        }
        return str;
    }

    /**
     * @param content 待加密字符串
     * @param key     密钥
     * @return 加密后byte数组
     */
    public static byte[] aesEncrypt(String content, String key) {
        byte[] byteContent;
        try {
            byte[] keyBytes = buildKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 111));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 247));
            byte[] enCodeFormat = keyBytes;
            // The IV is the key array itself, so decryption must derive it the same way from the
            // same key string to recover the plaintext.
            IvParameterSpec iv = new IvParameterSpec(enCodeFormat);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byteContent = cipher.doFinal(content.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
            // A null key, an unknown transformation name or a padding or block error all end here
            // with null.
            return null;
        }
        return byteContent;
    }

    /**
     * @param content 待解密数据
     * @param key     密钥
     * @return 解密后byte数组
     */
    public static byte[] aesDecrypt(byte[] content, String key) {
        byte[] byteContent;
        try {
            byte[] keyBytes = buildKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 22));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 35));
            byte[] enCodeFormat = keyBytes;
            IvParameterSpec iv = new IvParameterSpec(enCodeFormat);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byteContent = cipher.doFinal(content);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return byteContent;
    }

    // 取密钥前 16 字节，不足时用 '0' 补齐
    public static byte[] buildKeyBytes(String key) {
        byte[] keyBytes = key.getBytes(charset);
        int keyByteLen = 16;
        byte[] realKey = new byte[keyByteLen];
        for (int i = 0; i < keyByteLen; i++) {
            // Example: key "abc" gives the bytes a, b, c followed by thirteen '0' bytes (0x30),
            // and a 20-byte key keeps only its first 16 bytes. A null key throws
            // NullPointerException from getBytes.
            if (keyBytes.length > i) realKey[i] = keyBytes[i];
            else realKey[i] = '0';
        }
        return realKey;
    }

}
