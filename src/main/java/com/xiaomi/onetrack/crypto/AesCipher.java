/*
 * Symmetric encryption and decryption of byte arrays and strings with a raw key, plus a hash of a
 * string's sorted characters. The string entry points turn the key string into bytes with the
 * platform default charset and pass them to encrypt or decryptWithKeyString. The ciphertext
 * travels as URL-safe unwrapped Base64 or as hex, while decryptAes and encrypt take raw key bytes
 * directly. Cipher failures are logged and come back as null rather than thrown. A shared
 * KeyGenerator, set up once at class load, hands out fresh 128-bit keys through generateKey.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 */
public class AesCipher {
    private static final String salt = Base64DecryptUtils.decrypt(new byte[]{}, 15);
    private static final String secretKeyName = HexDecryptUtils.decrypt(new byte[]{}, 51);
    private static final String transformation = Base64DecryptUtils.decrypt(new byte[]{}, 85);
    /**
     * Shared by every generateKey call; it stays null if the static block below fails, and
     * generateKey then throws a NullPointerException.
     */
    private static KeyGenerator keyGenerator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(
                    Base64DecryptUtils.decrypt(new byte[]{}, 188));
            // Keys returned by generateKey are therefore 128 bits, 16 encoded bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.makeTag(HexDecryptUtils.decrypt(new byte[]{}, 218)), HexDecryptUtils.decrypt(new byte[]{}, 33), e);
        }
    }

    /**
     * generate the key for encrypt and decrypt data
     */
    public static byte[] generateKey() {
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }

    /**
     * The key length must be one the cipher accepts, or init fails and null is returned; the
     * logged ciphertext and key lengths help spot a mismatched key.
     */
    public static byte[] decryptAes(byte[] cryptData, byte[] rawKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, Base64DecryptUtils.decrypt(new byte[]{}, 177));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 190));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(cryptData);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 239), e);
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 70) + cryptData.length + HexDecryptUtils.decrypt(new byte[]{}, 193) + rawKey.length);
            return null;
        }
    }

    /**
     * 将hex字符串转换成字节数组
     */
    private static byte[] hexToBytes(String hexString) {
        // Null or empty input gives null; an odd-length string loses its last character because
        // the loop runs length / 2 times.
        if (hexString == null || hexString.length() < 1) {
            return null;
        }
        byte[] data = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; ++i) {
            // Each pair of hex digits becomes one byte, high digit first: "7f" gives 7 * 16 + 15 =
            // 127, and "ff" gives 255, which the cast stores as -1. A non-hex character makes
            // parseInt throw NumberFormatException, which is not caught here.
            int highDit = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int lowDit = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            data[i] = (byte) (highDit * 16 + lowDit);
        }
        return data;
    }

    /**
     * base64解密
     *
     * @param cryptData 加密数据
     * @param secretKey 密钥字符串
     * @return 明文字符串
     */
    public static String decryptBase64(String cryptData, String secretKey) {
        // Uses the same URL_SAFE | NO_WRAP flags as encryptBase64, so its output decodes back to
        // the original ciphertext bytes.
        byte[] iterationValue = Base64.decode(cryptData, Base64.URL_SAFE | Base64.NO_WRAP);
        byte[] resultData = decryptWithKeyString(iterationValue, secretKey);
        return resultData == null ? null : new String(resultData);
    }

    /**
     * 使用密钥字符串对内容进行加密
     */
    private static byte[] encryptToBytes(String content, String secretKey) {
        // The key string's byte length becomes the key length, so a 16-character ASCII key gives a
        // 16-byte key. A null content or key throws here, before encrypt's try block.
        return encrypt(content.getBytes(), secretKey.getBytes());
    }

    /**
     * 使用key对内容data进行加密
     */
    public static byte[] encrypt(byte[] content, byte[] rawKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, Base64DecryptUtils.decrypt(new byte[]{}, 162));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 69));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger.error(Logger.makeTag(Base64DecryptUtils.decrypt(new byte[]{}, 233)), HexDecryptUtils.decrypt(new byte[]{}, 72), e);
            return null;
        }
    }

    /**
     * 使用密钥字符串对加密数据进行解密
     */
    private static byte[] decryptWithKeyString(byte[] cryptData, String inputKey) {
        // A null key makes stringToBytes return null, and SecretKeySpec then throws inside the
        // try, so the method logs and returns null.
        try {
            byte[] rawKey = stringToBytes(inputKey);
            SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, Base64DecryptUtils.decrypt(new byte[]{}, 130));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 92));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(cryptData);
        } catch (Exception e) {
            Logger.error(Logger.makeTag(HexDecryptUtils.decrypt(new byte[]{}, 238)), Base64DecryptUtils.decrypt(new byte[]{}, 219), e);
            return null;
        }
    }

    /**
     * 将字符串转换成字节数组
     */
    private static byte[] stringToBytes(String content) {
        if (content != null) {
            return content.getBytes();
        }
        return null;
    }

    /**
     * hex解密
     *
     * @param cryptData 加密数据
     * @param secretKey 密钥字符串
     * @return 明文字符串
     */
    public static String decryptHex(String cryptData, String secretKey) {
        // An odd-length hex string is decrypted without its last digit.
        byte[] iterationValue = hexToBytes(cryptData);
        byte[] resultData = decryptWithKeyString(iterationValue, secretKey);
        return resultData == null ? null : new String(resultData);
    }

    /**
     * base64加密
     *
     * @param content   输入内容
     * @param secretKey 密钥字符串
     * @return 密文字符串
     */
    public static String encryptBase64(String content, String secretKey) {
        byte[] bytes = encryptToBytes(content, secretKey);
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * hex加密
     *
     * @param content   输入内容
     * @param secretKey 密钥字符串
     * @return 密文字符串
     */
    public static String encryptHex(String content, String secretKey) {
        byte[] bytes = encryptToBytes(content, secretKey);
        return IoUtils.bytesToHex(bytes);
    }

    /**
     * 给传入的字符串hash加密
     * 示例为将hash加密的秘钥先进行升序排列，然后在使用 DigestUtils 加密
     *
     * @param input 输入字符串
     */
    public static String hashSorted(String input) {
        String hashStr = "";
        try {
            // KeyStoreHelper.EMPTY is appended before sorting; a null input becomes the characters
            // "null" through string concatenation.
            char[] s = (input + KeyStoreHelper.EMPTY).toCharArray();
            // Exchange sort: whenever s[i] is below s[j] the two swap, leaving the characters in
            // ascending order. So "cab" is hashed as "abc", and inputs with the same characters
            // give the same hash.
            for (int i = 0; i < s.length; i++) {
                for (int j = 0; j < s.length - 1; j++) {
                    if (s[i] < s[j]) {
                        char p = s[i];
                        s[i] = s[j];
                        s[j] = p;
                    }
                }
            }
            hashStr = DigestUtils.hashStringHex(new String(s));
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 128), "" + Base64DecryptUtils.decrypt(new byte[]{}, 52));
        }
        // On any exception a message is logged and the initial "" is returned.
        return hashStr;
    }
}
