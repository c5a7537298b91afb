/*
 * Gives the app one named, multi-process MMKV store. init sets up the MMKV library when needed
 * and, once per process, migrates older data into that store. Every typed getter and setter
 * reopens the store by id through getMMKV, so init should run before any of them, since MMKV must
 * be initialized before a store can be opened.
 */
package app.assets.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

/**
 * 统一 MMKV 存储。
 */
public final class MmkvStore {
    /**
     * The id bytes are decoded once, at class load, and xorDecode changes the array in place.
     */
    private static final String mmkvId = new String(xorDecode(new byte[]{}, 29));

    private MmkvStore() {
    }

    /**
     * 初始化 MMKV
     */
    public static void init(Context context) {
        // The flag is set only after the first pass, so migration runs at most once per process,
        // but AppUsageTimer init below runs on every call.
        if (!initialized) {
            // A non-empty root dir means MMKV is already initialized, so it is not initialized
            // twice.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }

            migrateFromSharedPrefs(context);
        }

        AppUsageTimer.shared().init();
        initialized = true;
    }

    /**
     * 获取存储使用的 MMKV 实例
     */
    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets several processes of the app read and write the same store.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    // ---- String ----
    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    // ---- int ----
    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    // ---- boolean ----
    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    // ---- long ----
    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    // ---- float ----
    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    // ---- 工具方法 ----
    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static void clear() {
        // clearAll also wipes the migration markers, so the next first init in a new process runs
        // the migration again.
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    // ---- 内部方法 ----

    private static boolean initialized;

    /**
     * 从默认 MMKV 或旧版 SharedPreferences 迁移数据，只执行一次。
     */
    private static void migrateFromSharedPrefs(Context context) {
        boolean configMigrated = getInt(Base64DecryptUtils.decrypt(new byte[]{}, 177), 0) != 0;
        boolean appPrefsMigrated = getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 63), false);
        // Either marker being set means a previous migration finished, so nothing is copied twice.
        if (configMigrated || appPrefsMigrated) return;

        boolean hadConfigInDefaultMmkv = MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 126), 0) != 0;
        // When the default MMKV holds a nonzero int under the first key, one int is copied from
        // it. Otherwise every entry of a SharedPreferences file is imported.
        if (hadConfigInDefaultMmkv) {
            int appPrefsInDefaultMmkv = MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 92), 0);
            putInt(HexDecryptUtils.decrypt(new byte[]{}, 196), appPrefsInDefaultMmkv);
        } else {
            // 从旧版 SharedPreferences 迁移
            SharedPreferences defaultPrefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 18), Context.MODE_PRIVATE);
            getMMKV().importFromSharedPreferences(defaultPrefs);
        }

        // The marker is written last, so a crash partway through the migration leads to a retry on
        // the next init.
        putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 52), true);
    }

    // 链式异或解码：每个字节与前一个字节异或，首字节与 key 异或
    private static byte[] xorDecode(byte[] data, Integer key) {
        if (data.length == 0) return data;
        // Walking from the end keeps data[i-1] unmodified when it is used. Example: {5,3,6} with
        // key 1 gives {4,6,5}.
        for (int i = data.length - 1; i > 0; i--) data[i] ^= data[i - 1];
        data[0] ^= key;
        return data;
    }
}
