/*
 * Checks that a Base64 payload, decrypted with an embedded public key, equals an expected string.
 * The key is parsed once when the holder-based singleton is created, and the outcome is recorded
 * in initialized. verify decrypts the payload and compares the trimmed text with the expected
 * value. verifyEncoded first hashes raw data with HashUtils.getStringHash and then calls verify.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignatureVerifier { 
    
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * False when key parsing threw; verify then returns false without attempting decryption.
     */
    public final boolean initialized;  
    public PublicKey publicKey;  
  
    /**
     * Catches Throwable, so a bad key does not fail construction. The finally block assigns the
     * final field exactly once.
     */
    public SignatureVerifier() {
        boolean b = true;
        try {
            String keyText = HexDecryptUtils.decrypt(new byte[]{}, 65);
            publicKey = parsePublicKey(keyText);
        }catch (Throwable e) {
            b = false;
        }
        finally {
            initialized = b;
        }
    }  
  
    /**
     * The holder class creates the single instance on first access, through class initialization.
     */
    public static SignatureVerifier getInstance() {  
        return InstanceHolder.instance;  
    }  
  
    /**
     * Returns null when no key is loaded or when decryption or charset conversion fails.
     * Base64.decode runs before the try, so its exceptions reach the caller.
     */
    private String decryptWithPublicKey(String encryptData) {
        String desData = null;
        if (publicKey != null) {
            byte[] decode = Base64.decode(encryptData, 0);
            try {
                Cipher cipher = Cipher.getInstance(new String(EMPTY_BYTES, Base64DecryptUtils.decrypt(new byte[]{}, 221)));
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] decodeBytes = cipher.doFinal(decode);
                desData = new String(decodeBytes, Base64DecryptUtils.decrypt(new byte[]{}, 1)).trim();
            } catch (Throwable e) {
                GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 110));
            }
        }
        return desData;
    }  

    /**
     * Decodes the Base64 text as X.509-encoded key bytes. The three listed failures become plain
     * Exceptions; anything else passes through, and the constructor catches it.
     */
    private PublicKey parsePublicKey(String keyText) throws Exception {
        try {
            byte[] keyBytes = Base64.decode(keyText, Base64.DEFAULT);
            return KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 208)).generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 103));
        } catch (InvalidKeySpecException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 214));
        } catch (NullPointerException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 139));
        }
    }
  
    /**
     * An empty expected value or a failed key load yields false before decryption. A null
     * decryption result compares unequal, so decryption failures also give false.
     */
    public boolean verify(String encryptData, String dataMd5) {
        boolean b = true;
        if (TextUtils.isEmpty(dataMd5)) {
            b = false;
        } else if (!initialized) {
            b = false;
        } else {
            String signature = decryptWithPublicKey(encryptData);
            b = dataMd5.equals(signature);
            GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 22) + b + HexDecryptUtils.decrypt(new byte[]{}, 129) + dataMd5 + HexDecryptUtils.decrypt(new byte[]{}, 192) + signature);
        }
        return b;
    }

    /**
     * Hashes dataRaw first, so the encrypted payload must decrypt to the hash of the data rather
     * than to the data itself.
     */
    public boolean verifyEncoded(String encryptData, String dataRaw) {
        return verify(encryptData, HashUtils.getStringHash(dataRaw));
    }

    public static final class InstanceHolder {
        public static final SignatureVerifier instance = new SignatureVerifier(); 
    } 
}
