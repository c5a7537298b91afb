/*
 * Gathers device and app facts for the ad layer. Some answers come straight from Android APIs
 * (screen size, telephony, audio, brightness resources, application flags). Others are delegated
 * to IdReflector, to app.reflect.DeviceInfo, or to flags on an unqualified DeviceInfo. Two methods
 * reach a system class through reflection and fall back to an empty or false result on any
 * failure. The static initializer runs once, on first use of the class.
 */
package app.util;

import android.telephony.TelephonyManager;
import android.os.Build;
import android.media.AudioManager;
import android.content.res.Resources;
import android.content.res.Configuration;
import android.content.ContentResolver;
import android.content.Context;

import app.reflect.IdReflector;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

public final class SystemInfo {
    static {
        new HashSet<>(Arrays.asList(new String[]{HexDecryptUtils.decrypt(new byte[]{}, 61),
                HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 155),
                Base64DecryptUtils.decrypt(new byte[]{}, 212),
                Base64DecryptUtils.decrypt(new byte[]{}, 253),
                Base64DecryptUtils.decrypt(new byte[]{}, 78),
                HexDecryptUtils.decrypt(new byte[]{}, 241),
                Base64DecryptUtils.decrypt(new byte[]{}, 177),
                HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 3),
                Base64DecryptUtils.decrypt(new byte[]{}, 140),
                Base64DecryptUtils.decrypt(new byte[]{}, 207),
                HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 100),
                Base64DecryptUtils.decrypt(new byte[]{}, 88),
                Base64DecryptUtils.decrypt(new byte[]{}, 215),
                Base64DecryptUtils.decrypt(new byte[]{}, 105),
                HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 11),
                HexDecryptUtils.decrypt(new byte[]{}, 152),
                HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 240),
                Base64DecryptUtils.decrypt(new byte[]{}, 193),
                Base64DecryptUtils.decrypt(new byte[]{}, 43),
                HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 202),
                HexDecryptUtils.decrypt(new byte[]{}, 45),
                Base64DecryptUtils.decrypt(new byte[]{}, 70)}));
    }

    public static boolean isFlagFour() {
        return DeviceInfo.isSuspicious;
    }

    /**
     * The flags are checked in a fixed order and the first true one decides the name. If flag one
     * and flag two are both set, flag one's name is returned. When no flag is set, the final
     * fallback name is used.
     */
    public static String getVariantName() {
        if (isFlagOne()) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 96);
        }
        if (isFlagTwo()) {
            return HexDecryptUtils.decrypt(new byte[]{}, 221);
        }
        if (isFlagThree()) {
            return HexDecryptUtils.decrypt(new byte[]{}, 240);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 33);
    }

    /**
     * This method and the other two provider lookups only delegate to IdReflector. Each uses a
     * different accessor: secondary for the id, tertiary for the name, primary for the token.
     */
    public static String getProviderId(Context context) {
        return IdReflector.getSecondaryId(context);
    }

    public static boolean isFlagThree() {
        return DeviceInfo.isDevVersion;
    }

    public static boolean isFlagOne() {
        return DeviceInfo.isRealDevice;
    }

    public static boolean isFlagTwo() {
        return DeviceInfo.isUserBuild;
    }

    // 通过反射调用静态方法读取字符串，失败时返回空串
    public static String readSystemString(Context context) {
        String classFull = HexDecryptUtils.decrypt(new byte[]{}, 79);
        Class<?> mSystemClass;
        try {
            mSystemClass = Class.forName(classFull);
        } catch (Exception ignore) {
            return "";
        }
        String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 117);
        try {
            Method method = mSystemClass.getDeclaredMethod(methodName, ContentResolver.class);
            Object object = method.invoke(null,  context.getContentResolver());
            if (object instanceof String) {
                return (String) object;
            }
        } catch (Exception ignore) {
            // ignore
        }
        return "";
    }

    public static String getProviderName(Context context) {
        return IdReflector.getTertiaryId(context);
    }

    // 通过反射调用静态方法读取布尔值，失败时返回false
    public static boolean readSystemBoolean(Context context) {
        String mSystemClassName = Base64DecryptUtils.decrypt(new byte[]{}, 182);
        Class<?> mSystemClass;
        try {
            mSystemClass = Class.forName(mSystemClassName);
        } catch (Exception ignore) {
            return false;
        }
        String mSystemMethodName = HexDecryptUtils.decrypt(new byte[]{}, 239);
        try {
            Method method = mSystemClass.getDeclaredMethod(mSystemMethodName, ContentResolver.class);
            Object object = method.invoke(null,  context.getContentResolver());
            if (object instanceof Boolean) {
                return (Boolean) object;
            }
        } catch (Exception ignore) {
            // ignore
        }
        return false;
    }

    public static String getProviderToken(Context context) {
        return IdReflector.getPrimaryId(context);
    }

    /**
     * Uses app.reflect.DeviceInfo, which is a different class from the unqualified DeviceInfo
     * behind the flag methods.
     */
    public static String getRomVersion() {
        return app.reflect.DeviceInfo.getBuildIncremental();
    }

    // 屏幕尺寸达到 large 及以上视为平板
    public static boolean isPad() {
        // The mask keeps only the size bits. LARGE (3) and XLARGE (4) return true, while NORMAL
        // (2) and SMALL (1) return false.
        int size = AppContext.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when the device exposes no telephony service.
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
    }

    public static int getCarrierId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCarrierId exists only from API 28 (P), so older devices get UNKNOWN_CARRIER_ID, as
        // do devices without telephony.
        if (telephonyManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return TelephonyManager.UNKNOWN_CARRIER_ID;
        }
        return telephonyManager.getSimCarrierId();
    }

    // 系统设置的最大亮度，读不到时为 Settings.System.SCREEN_BRIGHTNESS 的上限 255
    public static int getMaxBrightness(Context context) {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
        // getIdentifier returns 0 when the resource is absent, which selects the 255 fallback.
        return id > 0 ? system.getInteger(id) : 255;
    }

    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns the highest volume index for the music stream, not a percentage.
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getAppFlags() {
        // Returns the raw ApplicationInfo bitmask. Callers test individual bits such as
        // FLAG_DEBUGGABLE.
        return AppContext.getAppContext().getApplicationInfo().flags;
    }
}
