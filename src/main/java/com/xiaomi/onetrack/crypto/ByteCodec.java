/*
 * Converts bytes to and from Base64 text without line breaks, and supplies the fixed seed bytes
 * for the local store key.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

public class ByteCodec {
    private static final String KEY_SEED = "evtstore";

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    // The seed the local store key is made from.
    public static byte[] getKeySeed() {
        // getBytes returns a new array on each call, so a caller may change it without affecting
        // later calls.
        return KEY_SEED.getBytes();
    }
}
