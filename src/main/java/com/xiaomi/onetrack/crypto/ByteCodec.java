package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ByteCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    // The seed the local store key is made from.
    public static byte[] getKeySeed() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 0).getBytes();
    }
}
