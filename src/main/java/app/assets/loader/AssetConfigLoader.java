package app.assets.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 从 assets 中读取配置并拼接资源路径的工具类
 *
 */
public class AssetConfigLoader {

    /**
     * 内置默认目录名
     */
    public static String folder = HexDecryptUtils.decrypt(new byte[]{},31);
    public static String cachedFolder = "";

    public static Context appContext;

    static {
        HexDecryptUtils.decrypt(new byte[]{},34);
        Base64DecryptUtils.decrypt(new byte[]{},114);
        Base64DecryptUtils.decrypt(new byte[]{},235);
    }

    public static byte[] xorBytes(byte[] bArr, Integer index) {
        for (int i = bArr.length - 1; i > 0; i--) {
            bArr[i] = (byte) (bArr[i] ^ bArr[i - 1]);
        }
        bArr[0] = (byte) (bArr[0] ^ index);

        return bArr;
    }

    /**
     * 获取文件路径
     *
     * @param context
     * @param dir
     * @param folderName
     * @return String
     */
    public static String resolvePath(Context context, String dir, String folderName) {
        appContext = context;
        if (TextUtils.isEmpty(dir)) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{},66), HexDecryptUtils.decrypt(new byte[]{},12));
            return "";
        }
        String config = "";
        if (!TextUtils.isEmpty(cachedFolder)) {
            folder = cachedFolder;
        } else {
            config = readAssetConfig();
        }
        Log.d(Base64DecryptUtils.decrypt(new byte[]{},17), Base64DecryptUtils.decrypt(new byte[]{},212) + config);

        if (!TextUtils.isEmpty(folderName) && !folderName.startsWith(HexDecryptUtils.decrypt(new byte[]{},7))) {
            folderName = Base64DecryptUtils.decrypt(new byte[]{},47) + folderName;
        }

        if (!dir.endsWith(HexDecryptUtils.decrypt(new byte[]{},21))) {
            dir = dir + HexDecryptUtils.decrypt(new byte[]{},143);
        }

        String resolvePath = "";

        if (TextUtils.isEmpty(config)) {
            resolvePath = HexDecryptUtils.decrypt(new byte[]{},192) + dir + folder + folderName;
        } else if (config.endsWith(Base64DecryptUtils.decrypt(new byte[]{},20))) {
            resolvePath = HexDecryptUtils.decrypt(new byte[]{},215) + dir + config + folderName.substring(folderName.isEmpty() ? 0 : 1, folderName.length());
        } else {
            resolvePath = HexDecryptUtils.decrypt(new byte[]{},204) + dir + config + folderName;
        }
        Log.d(HexDecryptUtils.decrypt(new byte[]{},83), HexDecryptUtils.decrypt(new byte[]{},163) + resolvePath);
        return resolvePath;
    }

    /**
     * 查询某文件是否存在
     *
     * @param filename
     * @return boolean
     */
    public static boolean assetExists(String filename) {
        final AssetManager am = appContext.getAssets();

        try {
            final String[] files = am.list("");
            for (int i = 0; i < files.length; ++i) {
                if (files[i].equals(filename.trim()))
                    return true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /***
     * 获取文件所在的目录
     *
     * @return String
     */
    public static String findFolder() {
        String folder_ = DeviceUtils.getMetaDataString(appContext, Base64DecryptUtils.decrypt(new byte[]{},243));

        if (TextUtils.isEmpty(folder_))
            folder_ = DeviceUtils.getMetaDataString(appContext, (new String(xorBytes(new byte[]{},112)) + HexDecryptUtils.decrypt(new byte[]{},102)));

        if (TextUtils.isEmpty(folder_))
            folder_ = Base64DecryptUtils.decrypt(new byte[]{},33);

        return folder_;
    }

    public static String resolveForMode(Context appContext, boolean live, String dir, String folderName) {
        if (live) folder = HexDecryptUtils.decrypt(new byte[]{},231);
        else folder = Base64DecryptUtils.decrypt(new byte[]{},169);
        return resolvePath(appContext, dir, folderName);
    }

    /**
     * 读取配置文件
     *
     * @return String
     */
    public static String readAssetConfig() {
        String folder = findFolder();

        String configMd5 = HashUtils.digestToHex((folder + Base64DecryptUtils.decrypt(new byte[]{},132)));
        Log.d(HexDecryptUtils.decrypt(new byte[]{},51), HexDecryptUtils.decrypt(new byte[]{},193) + folder);
        Log.d(HexDecryptUtils.decrypt(new byte[]{},178), Base64DecryptUtils.decrypt(new byte[]{},5) + configMd5);

        if (!assetExists(configMd5)) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{},32), Base64DecryptUtils.decrypt(new byte[]{},49));
            return "";
        }

        Log.d(Base64DecryptUtils.decrypt(new byte[]{},126), Base64DecryptUtils.decrypt(new byte[]{},80));
        String configText = readAssetText(configMd5);
        String config = TextCodec.decodeString(configText);

        if (TextUtils.isEmpty(config)) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{},73), Base64DecryptUtils.decrypt(new byte[]{},20));
            return "";
        }

        try {
            JSONObject configObject = new JSONObject(config);
            String signString = configObject.optString(HexDecryptUtils.decrypt(new byte[]{},173), "");
            String fileTag = configObject.optString(Base64DecryptUtils.decrypt(new byte[]{},203), "");
            String keyMd5 = HashUtils.digestToHex(fileTag + Base64DecryptUtils.decrypt(new byte[]{},244) + folder);
            String sign = AesUtils.aesDecryptBase64(signString, keyMd5);
            return sign;
        } catch (Exception e) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{},189), HexDecryptUtils.decrypt(new byte[]{},243));
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 读取某配置文件
     *
     * @param filename
     * @return String
     */
    public static String readAssetText(String filename) {
        String base64Text = "";
        InputStream in;
        try {
            in = appContext.getAssets().open(filename);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            base64Text = new String(buffer, HexDecryptUtils.decrypt(new byte[]{},115));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64Text;
    }
}
