/*
 * Hashes text with java.security.MessageDigest, using an algorithm whose name comes from a
 * decrypted string. Digest bytes become two-character hex through either byteToHex with the
 * hexDigits table or Integer.toHexString.
 */
package app.assets.loader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;

public final class HashUtils {
    /**
     * Hashes the bytes of text in the platform default charset. If text is null, the String copy
     * throws, the exception is caught, and null is returned.
     */
    public static String digestToHex(String text) {
        String md5 = null;

        try {
            md5 = new String(text);
            md5 = bytesToHex(java.security.MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{},
                    208)).digest(md5.getBytes()));
        } catch (Exception ex) {
            // on failure the last assigned value is returned
        }
        return md5;
    }


    /**
     * Maps the signed byte into 0..255 and looks up two table entries. For example, -1 becomes
     * 255, which is index 15 twice.
     */
    public static String byteToHex(byte bByte) {
        int iRet = bByte;
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return hexDigits[iD1] + hexDigits[iD2];
    }


    /**
     * ORing with 0xffffff00 always yields an 8-character string "ffffffXX", and substring(6) keeps
     * the last two. So 0x05 gives "05" with its leading zero. Any exception, including a null
     * password, returns "".
     */
    public static String digestStringToHex(String password) {
        try {
            MessageDigest md5 = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{-70, -2, -53},
                    247));

            byte[] digest = md5.digest(password.getBytes());

            StringBuilder hexString = new StringBuilder();

            for (byte b : digest) {
                int value = b;

                // Integer.toHexString 负数占8个byte
                hexString.append(Integer.toHexString(value | 0xffffff00).substring(6));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Appends two characters per byte in array order.
     */
    public static String bytesToHex(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToHex(bByte[i]));
        }
        return sBuffer.toString();
    }



    /**
     * Indexed by the values 0..15 that byteToHex computes, so it must keep exactly sixteen entries
     * in order.
     */
    public static final String[] hexDigits = {HexDecryptUtils.decrypt(new byte[]{-87}, 153),
            Base64DecryptUtils.decrypt(new byte[]{},
                    105),
            Base64DecryptUtils.decrypt(new byte[]{},
                    6),
            Base64DecryptUtils.decrypt(new byte[]{},
                    208),
            HexDecryptUtils.decrypt(new byte[]{67},
                    119),
            HexDecryptUtils.decrypt(new byte[]{20},
                    33),
            HexDecryptUtils.decrypt(new byte[]{-92},
                    146),
            HexDecryptUtils.decrypt(new byte[]{-41},
                    224),
            Base64DecryptUtils.decrypt(new byte[]{},
                    212),
            HexDecryptUtils.decrypt(new byte[]{-73},
                    142),
            Base64DecryptUtils.decrypt(new byte[]{},
                    130),
            HexDecryptUtils.decrypt(new byte[]{-110},
                    240), HexDecryptUtils.decrypt(new byte[]{44},
            79), HexDecryptUtils.decrypt(new byte[]{44},
            72), HexDecryptUtils.decrypt(new byte[]{-62},
            167),
            Base64DecryptUtils.decrypt(new byte[]{},
                    67)};



}
