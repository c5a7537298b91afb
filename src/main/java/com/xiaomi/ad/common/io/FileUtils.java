/*
 * Small file helpers. writeStringToFile appends a fixed decrypted suffix to the text and delegates
 * to writeBytesToFile, which replaces the file's content and deletes the file on failure.
 * readFileToString reads the whole file back, returning null for a null file or a read error.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static boolean writeStringToFile(String string, File file) {
        if(string == null){
            return false;
        }
        // getBytes() uses the platform default charset, the same one new String(bytes) uses when
        // reading the file back.
        return writeBytesToFile(( string + Base64DecryptUtils.decrypt(new byte[]{}, 13)).getBytes(), file);
    }

    public static String readFileToString(File file){
        if(file == null){
            return null;
        }
        FileInputStream fileInputStream = null;
        String string = null;
        try{
            fileInputStream = new FileInputStream(file);
            // The buffer is sized from available(), which for a FileInputStream reports the bytes
            // remaining in the file, and is filled by a single read call.
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            string = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        return string;
    }

    public static boolean writeBytesToFile(byte[] bytes, File file) {
        if (bytes == null) return false;
        FileOutputStream fileOutputStream = null;
        try {
            // Opening FileOutputStream this way truncates an existing file, so old content is
            // replaced, not appended to.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            return true;
        }catch (Exception e) {
            MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 111), e);
            // Removes a partly written file so that no truncated content is left behind for
            // readFileToString.
            if (file.exists()) {
                file.delete();
            }
            return false;

        }finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }
}
