/*
 * Loads a key/value configuration for the device. The constructor hashes an id from IdReflector
 * into a two-level relative path, reads that text through AssetLoader, Base64-decodes it and
 * parses it line by line. Plain lines fill values, while lines whose key has a certain prefix are
 * grouped in sectionMap under the most recent plain key. Both maps are filled only in the
 * constructor, and getInstance keeps one shared instance built from the first Context passed.
 */
package app.assets.loader;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import app.reflect.IdReflector;

public class ConfigManager {
    public static ConfigManager instance;
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 124);
    public HashMap<String, String> values = new HashMap<>();
    public HashMap<String, HashMap> sectionMap = new HashMap<>();

    public static ConfigManager getInstance(Context context) {
        // Once the instance exists, later calls ignore their Context argument.
        if (instance == null) instance = new ConfigManager(context);
        return instance;
    }

    public ConfigManager(Context context) {
        String value = IdReflector.getSecondaryId(context);
        DebugLog.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 70) + getHashedPath(value));
        String infoContent = readConfigText(getHashedPath(value), context);
        byte[] decoded = Base64Codec.decode(infoContent);
        String str = decoded == null ? "" : new String(decoded);
        // An unreadable or empty file leaves both maps empty, so getValue and findValue then hand
        // back the key unchanged.
        if (TextUtils.isEmpty(str)) {
            DebugLog.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 87));
            return;
        }
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(str.getBytes(Charset.forName(
                HexDecryptUtils.decrypt(new byte[]{}, 30)))), Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 224)));
        BufferedReader fr = new BufferedReader(reader);
        String section = "";
        try {
            while (fr.ready()) {
                String line = fr.readLine();
                if (TextUtils.isEmpty(line)) continue;
                String[] kv = line.split(Base64DecryptUtils.decrypt(new byte[]{}, 72));
                // A line that does not split into exactly two parts, such as one without the
                // separator, is dropped.
                if (kv == null || kv.length != 2) continue; // skip rubbish
                // 子项归入上一个普通键所在的分组
                if (kv[0].startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 7)) && section != "") {
                    HashMap hashMap;
                    if (sectionMap.containsKey(section) == false) {
                        hashMap = new HashMap<String, String>();
                        sectionMap.put(section, hashMap);
                    } else hashMap = sectionMap.get(section);
                    hashMap.put(kv[0], kv[1]);
                    continue;
                }
                // Each plain line both stores its value and becomes the section that the following
                // prefixed lines attach to.
                section = kv[0].replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 156), "");
                values.put(section, kv[1].replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 18), ""));
            }
            DebugLog.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 77) + values.size());
        } catch (IOException e) {
        }
    }

    public static String readConfigText(final String path, Context context) {
        // A null context yields an empty string, which the constructor treats as an empty config.
        if (context == null) {
            return "";
        }
        return AssetLoader.readFileContent(context, path);
    }

    // 按哈希值的第一、第二个字符拆分出两级目录
    public final String getHashedPath(String id) {
        String hashcode = HashUtils.digestStringToHex(id);
        // Example: the hex digest "3fa9c1" becomes "3/f/a9c1" on Android. A digest shorter than
        // two characters would throw StringIndexOutOfBoundsException.
        return hashcode.substring(0, 1) + File.separator + hashcode.substring(1, 2) + File.separator + hashcode.substring(2);
    }

    public String getValue(String key) {
        // A missing key resolves to the key itself, so this never returns null.
        return values.containsKey(key) ? values.get(key) : key;
    }

    public String findValue(String key, boolean exactMatch) {
        String info = HexDecryptUtils.decrypt(new byte[]{}, 248) + key + HexDecryptUtils.decrypt(new byte[]{}, 43) + exactMatch;
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 89), info);
        if (exactMatch) {
            if (values.containsKey(key) == false) {
                return key;
            } else {
                String value = values.get(key);
                return value;
            }
        }
        // 模糊匹配：比较拆分后的前两段
        for (String k : values.keySet()) {
            if (k.contains(HexDecryptUtils.decrypt(new byte[]{}, 214)) && key.contains(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
                info = Base64DecryptUtils.decrypt(new byte[]{}, 33) + k;
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 243), info);
                String[] array1 = key.split(Base64DecryptUtils.decrypt(new byte[]{}, 206));
                String[] array2 = k.split(Base64DecryptUtils.decrypt(new byte[]{}, 254));
                if (array1.length >= 2 && array2.length >= 2 && array1[0].equals(array2[0]) && array1[1].equals(array2[1])) {
                    String value = values.get(k);
                    return value;
                }
            }
        }
        return key;
    }

    public String getSectionValue(String section, String key) {
        if (TextUtils.isEmpty(section) || TextUtils.isEmpty(key)) return "";
        if (sectionMap.containsKey(section) == false) return "";
        HashMap hashMap = sectionMap.get(section);
        Iterator iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            String k = (String) iterator.next();
            // Matching is by substring of the child key, and the first hit in HashMap order is
            // returned.
            if (k.contains(key) == false) continue;
            return (String) hashMap.get(k);
        }
        return "";
    }

}
