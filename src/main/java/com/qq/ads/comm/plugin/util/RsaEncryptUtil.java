/*
 * Encrypts a string with a public key supplied as Base64 X.509 key data; the algorithm and
 * transformation names are decrypted at runtime. The input is cut into chunks of at most 245
 * bytes, each chunk is encrypted with its own doFinal call, and the output blocks are
 * concatenated. The result is then Base64-encoded without line breaks.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptUtil {

    /**
     * On any failure the exception is logged and the initial empty array is encoded, so the method
     * returns an empty string instead of throwing. The input bytes use the platform default
     * charset.
     */
    public static String encryptString(String src) {
        byte[] epData = src.getBytes();
        byte[] cpData = new byte[0];
        try {
            cpData = rsaEncrypt(epData, HexDecryptUtils.decrypt(new byte[]{}, 107));
        } catch (Exception e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 229) + e.getMessage());
        }
        return Base64.encodeToString(cpData, Base64.NO_WRAP);
    }


    /**
     * Empty input skips the loop and yields an empty array. Otherwise there is one encrypted block
     * per chunk; for example, 500 input bytes give chunks of 245, 245 and 10, so three doFinal
     * calls.
     */
    public static byte[] rsaEncrypt(byte[] data, String publicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, IOException {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 230));
        PublicKey publicK = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 41));
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        int MAX_ENCRYPT_BLOCK = 245;
        // Encrypt in blocks of at most MAX_ENCRYPT_BLOCK bytes
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the chunk count (0, 245, 490, ...). The last partial
            // chunk ends the loop because the next offset reaches or passes inputLen.
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }
}
