/*
 * Stand-in for the string runtime that the app's build tool adds: the app hides its own strings behind it.
 * It decodes nothing: it hands back the given bytes as a String, undecoded, and ignores the key.
 */
package com.android.lib.string.decrypt;

import java.nio.charset.StandardCharsets;

public class Base64DecryptUtils {
    public static String decrypt(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
