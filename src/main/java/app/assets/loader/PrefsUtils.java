package app.assets.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App的sp工具类
 *
 */
public class PrefsUtils {
    public static SharedPreferences prefs;

    public static boolean getBoolean(String pf, String name, boolean defVal) {
        return prefs.getBoolean(pf + name, defVal);
    }

    public static String getString(String pf, String name, String defVal) {
        return prefs.getString(pf + name, defVal);
    }

    public static long getLong(String pf, String name, long defVal) {
        return prefs.getLong(pf + name, defVal);
    }

    public static int getInt(String pf, String name, int defVal) {
        return prefs.getInt(pf + name, defVal);
    }

    public static Set<String> getStringSet(String name, Set<String> defVal) {
        return prefs.getStringSet(name, defVal);
    }

    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},111), Context.MODE_PRIVATE);
        }
    }

    public static void putBoolean2(String pf, String name, boolean val) {
        prefs.edit().putBoolean(pf + name, val).commit();
    }

    public static String buildKey(String pf, String name){
        return pf + name;
    }

    public static void putInt2(String pf, String name, int val) {
        prefs.edit().putInt(buildKey(pf, name), val).commit();
    }

    public static void putString2(String pf, String name, String val) {
        prefs.edit().putString(buildKey(pf, name), val).commit();
    }

    public static void putLong2(String pf, String name, long val) {
        prefs.edit().putLong(buildKey(pf, name), val).commit();
    }

    public static void putStringSet2(String name, Set<String> val){
        prefs.edit().putStringSet(name, val).apply();
    }

    /**
     * 将Map以JSON字符串的形式存储到SharedPreferences中
     *
     * @param key SharedPreferences的key值
     * @param val 需要存储的map
     */
    public static <K, V> void putMap(String key, Map<K, V> val) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, new JSONObject(val).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String val = prefs.getString(key, "");
        if (val.length() > 0) {
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            try {
                JSONObject obj = new JSONObject(val);
                for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                    String name = iter.next();
                    map.put(name, parseJsonMap(obj.getString(name)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        } else {
            return null;
        }
    }

    public static HashMap<String, String> parseJsonMap(String val) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(val);
            for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                String name = iter.next();
                map.put(name, obj.getString(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static boolean contains(String pf, String name) {
        return prefs.contains(pf + name);
    }
}
