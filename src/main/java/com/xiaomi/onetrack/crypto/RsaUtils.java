/*
 * Provides RSA public-key encryption, which RemoteConfig uses to wrap its per-request AES key.
 * encryptWithDefaultKey builds a built-in key through loadPublicKey from a ByteCodec-decoded
 * string. encryptWithKey instead takes raw X.509 bytes through parsePublicKey. Both methods catch
 * any exception, log it with Logger.logThrowable, and return null instead of ciphertext.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static final String NULL_KEY_A = null;
    private static final String NULL_KEY_B = null;
    private static final String NULL_KEY_C = null;
    private static final String NULL_KEY_D = null;
    private static final String NULL_KEY_E = null;

    // Encrypts the data with the built-in RSA public key; returns null on failure.
    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        byte[] encryptedData = null;
        try {
            String publicKey = Base64DecryptUtils.decrypt(new byte[]{}, 20);
            RSAPublicKey loadPublicKey = loadPublicKey(publicKey);
            String keyAlgorithm = HexDecryptUtils.decrypt(new byte[]{}, 120);
            String provider = HexDecryptUtils.decrypt(new byte[]{}, 185);
            Cipher cipher = Cipher.getInstance(keyAlgorithm, provider);
            cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey);
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            String tag = Logger.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 84));
            String message = HexDecryptUtils.decrypt(new byte[]{}, 198);
            Logger.logThrowable(tag, message, e);
        }
        return encryptedData;
    }

    /**
     * Expects DER-encoded X.509 key bytes. A non-RSA key fails the cast with a ClassCastException,
     * which the caller catches.
     */
    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        return (RSAPublicKey) KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 144))
                .generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * Unlike encryptWithDefaultKey, this uses the default provider, and the caller supplies the
     * key bytes.
     */
    public static byte[] encryptWithKey(byte[] key, byte[] input) {
        byte[] encrypted = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 56));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encrypted = cipher.doFinal(input);
        } catch (Exception e) {
            Logger.logThrowable(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 221), e);
        }
        return encrypted;
    }

    /**
     * A provider is named explicitly only below API 28; on 28 and above, the platform chooses it.
     */
    private static RSAPublicKey loadPublicKey(String encodedKey) throws Exception {
        KeyFactory factory;
        if (Build.VERSION.SDK_INT >= 28) {
            factory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 211));
        } else {
            factory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 51));
        }
        // The key string is ByteCodec-decoded into the X.509 bytes that the spec expects.
        return (RSAPublicKey) factory
                .generatePublic(new X509EncodedKeySpec(ByteCodec.decode(encodedKey)));
    }
}
