/*
 * Converts text to Base64 of its UTF-8 bytes and back; a decode that yields null gives an empty
 * string.
 */
package app.assets.loader;

import java.nio.charset.StandardCharsets;

/**
 * 文本与 Base64 文本互转
 */
public class TextCodec {

    public static String encodeString(String text) {
        return Base64Codec.encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeString(String text) {
        byte[] bytes = Base64Codec.decode(text);
        if (bytes == null) {
            return "";
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
