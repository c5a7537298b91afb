/*
 * Exposes cipher, key-wrapping, hashing and signing entry points. Every method hands its work to
 * gdtadv.getobjresult, passing its own numeric id and argument array, and casts the Object that
 * comes back. The class initializer sets a formatted key string and base64-decoded key bytes once,
 * at class load. Nothing in this class assigns the two Cipher fields.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

// Method bodies are resolved at runtime through gdtadv.
public class CipherUtil {
    public static final byte[] PREFIX_BYTES = {91, -62};
    public static final String keyString;
    public static final byte[] keyBytes;
    public static Cipher decryptCipher;
    public static Cipher encryptCipher;

    /**
     * Two checked exception types. The cipher getters and encrypt/decrypt declare CipherException,
     * while key wrapping and unwrapping declare CryptoException, so callers catch a different type
     * for each group. The hashing, signing and IV methods declare neither.
     */
    public static class CipherException extends Exception {
        public CipherException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static class CryptoException extends Exception {
        public CryptoException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    static {
        // keyString is a decoded format template with one decoded value inserted. keyBytes is
        // another decoded string run through base64 decoding with DEFAULT flags.
        Object[] args = {HexDecryptUtils.decrypt(new byte[]{}, 22)};
        keyString = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 124), args);
        keyBytes = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 52), 0);
    }

    public static Cipher getDecryptCipher() throws CipherException {
        // The cast expects the delegate to return a Cipher for this id; any other type raises
        // ClassCastException.
        return (Cipher) gdtadv.getobjresult(225, 1);
    }

    public static byte[] decrypt(byte[] obfuscated) throws CipherException {
        // The argument is wrapped in an Object array, so a null input reaches the delegate as a
        // null element.
        return (byte[]) gdtadv.getobjresult(226, 1, new Object[]{obfuscated});
    }

    @SuppressLint("TrulyRandom")
    public static Cipher getEncryptCipher() throws CipherException {
        return (Cipher) gdtadv.getobjresult(227, 1);
    }

    public static byte[] encrypt(byte[] data) throws CipherException {
        return (byte[]) gdtadv.getobjresult(228, 1, new Object[]{data});
    }

    public static byte[] getIv() {
        return (byte[]) gdtadv.getobjresult(229, 1);
    }

    public static byte[] unwrapKey(byte[] wrappedKey) throws CryptoException {
        return (byte[]) gdtadv.getobjresult(230, 1, new Object[]{wrappedKey});
    }

    @TargetApi(9)
    public static byte[] wrapKey(byte[] key) throws CryptoException {
        return (byte[]) gdtadv.getobjresult(231, 1, new Object[]{key});
    }

    public static byte[] hashBytes(byte[] input) {
        return (byte[]) gdtadv.getobjresult(232, 1, new Object[]{input});
    }

    public static byte[] signBytes(byte[] bytes) {
        return (byte[]) gdtadv.getobjresult(233, 1, new Object[]{bytes});
    }
}
