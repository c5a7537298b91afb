/*
 * Stream and connection helpers. readStreamToBytes drains an InputStream into a byte array and
 * closes it whatever the outcome. bytesToHex renders bytes as hex text, closeQuietly closes while
 * ignoring errors, and disconnect accepts null.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class IoUtils {

    public static byte[] readStreamToBytes(InputStream in){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        try {
            // The loop ends when read returns -1 at end of stream, or 0. Any exception returns
            // null, not the bytes read so far.
            while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(baos);
        }
        return null;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte item: bytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead of
            // a sign-extended value. A one-digit result such as "a" for 10 gets a decrypted prefix
            // added until it is at least two characters long.
            String ret = Integer.toHexString(item & 0xFF);
            while (ret.length() < 2) {
                ret = Base64DecryptUtils.decrypt(new byte[]{}, 75) + ret;
            }
            builder.append(ret);
        }
        return builder.toString();
    }

    public static void closeQuietly(Closeable closeable){
        if(closeable == null){
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {

        }
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

}
