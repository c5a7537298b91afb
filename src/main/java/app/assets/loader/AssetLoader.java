/*
 * Reads text files packaged in the app's assets. loadEntries lists a directory and reads each
 * listed file through readFileContent, which loads the whole stream into memory and decodes it as
 * UTF-8. A failed read becomes an empty string, and loadEntries skips empty results, so unreadable
 * or empty files only make the list shorter.
 */
package app.assets.loader;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 assets 中的配置文件
 */
public class AssetLoader {

    /**
     * 读取 assets 目录下每个文件的内容
     */
    public static List<String> loadEntries(Context context, String dir) {
        List<String> entries = new ArrayList<>();
        // A null or empty directory returns the empty list without querying the assets.
        if (TextUtils.isEmpty(dir)) {
            return entries;
        }
        try {
            String[] names = context.getAssets().list(dir);
            if (names != null) {
                for (String name : names) {
                    String content = readFileContent(context, dir + File.separator + name);
                    if (!TextUtils.isEmpty(content)) {
                        entries.add(content);
                    }
                }
            }
        } catch (IOException e) {
            // Only the listing can throw here, since readFileContent catches its own errors, so a
            // listing failure yields the empty list.
            e.printStackTrace();
        }
        return entries;
    }

    /**
     * 读取 assets 中某文件的全部文本，读取失败时返回空串
     */
    public static String readFileContent(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1; a 10000-byte file takes reads of
            // 4096, 4096 and 1808.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            // in stays null if open failed, so only an opened stream is closed; a close error is
            // ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
