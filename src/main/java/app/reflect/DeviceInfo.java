/*
 * Static helpers that gather device, app, display and locale facts for the rest of the app.
 * Identifiers such as a MAC-derived id and the IMEI are looked up in order: first a volatile
 * static field, then a lazily created Prefs store, then the system source, and only non-empty
 * results are written back. Package queries all go through getPackageInfo3, which turns any
 * failure into null; the version helpers then map null or disabled packages to sentinel values.
 * Reads of telephony identifiers are gated by canReadDeviceId, while display sizes and the user
 * agent are cached in statics after the first successful read.
 */
package app.reflect;

import app.util2.NetworkUtils;
import app.util.SystemInfo;
import android.content.res.Configuration;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import androidx.core.content.FileProvider;

import app.util.AppContext;
import app.util.DebugLog;
import app.assets.loader.HashUtils;
import app.util.Prefs;
import app.util.StringUtils2;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
    // Holds the IMEI once getImei resolves it; empty or null means not yet resolved, so the next
    // call repeats the Prefs and telephony lookup.
    public static volatile String cachedImei;
    // Hex digest of the MAC address filled by getCachedUniqueId; it stays empty when no MAC could
    // be read, and the lookup is then retried on every call.
    public static volatile String cachedUniqueId;
    // Empty string marks the user agent as not fetched yet; getUserAgent replaces it after the
    // first non-empty result.
    public static String userAgent = "";
    // Zero means not computed. Both values are min/max of width and height, so a later rotation
    // does not change them and they are never refreshed.
    public static volatile int minScreenSize = 0;
    public static volatile int maxScreenSize = 0;
    // Created on first use by getPrefs; volatile lets the double-checked locking there publish a
    // fully built instance to other threads.
    public static volatile Prefs prefs = null;

    // Logs two debug messages, then returns the first decoded string only when both reflected
    // lookups return null, and the second when either yields a value.
    public static String getPropertyCheckResult() {
        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 254), new Object[0]);
        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 171), new Object[0]);
        return (StringReflector.invokeString(HexDecryptUtils.decrypt(new byte[]{}, 248)) == null && StringReflector.invokeString(Base64DecryptUtils.decrypt(new byte[]{}, 115)) == null) ? HexDecryptUtils.decrypt(new byte[]{}, 134) : HexDecryptUtils.decrypt(new byte[]{}, 86);
    }

    public static boolean isNightMode(Context context) {
        // A null context is reported as not night mode instead of throwing.
        if (context == null) {
            return false;
        }
        // UI_MODE_NIGHT_MASK (0x30) == UI_MODE_NIGHT_YES (0x20)
        return (context.getApplicationContext().getResources().getConfiguration().uiMode & 48) == 32;
    }

    // A package counts as installed when a flag-less lookup succeeds and carries applicationInfo;
    // any lookup exception counts as not installed.
    public static boolean isPackageInstalled(Context context, String str) {
        PackageInfo packageInfo = getPackageInfo3(context, str, 0);
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    public static Context toApplicationContext(Context context) {
        // Falls back to the given context when it has no application context, so a null argument
        // comes back as null.
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Prefs getPrefs() {
        // The outer null check skips locking once prefs is set; the inner check stops two threads
        // that both saw null from each creating a Prefs.
        if (prefs == null) {
            synchronized (DeviceInfo.class) {
                if (prefs == null) {
                    prefs = new Prefs(HexDecryptUtils.decrypt(new byte[]{}, 198));
                }
            }
        }
        return prefs;
    }

    public static String getCachedUniqueId(Context context) {
        // Lookup order is memory, then Prefs, then the MAC address; only a non-empty MAC is hashed
        // and persisted, so devices with no readable MAC keep returning null.
        if (TextUtils.isEmpty(cachedUniqueId)) {
            cachedUniqueId = getPrefs().getString(Base64DecryptUtils.decrypt(new byte[]{}, 242), null);
            if (TextUtils.isEmpty(cachedUniqueId)) {
                String macAddress2 = getMacAddress2(context);
                if (!TextUtils.isEmpty(macAddress2)) {
                    cachedUniqueId = HashUtils.digestToHex(macAddress2);
                    getPrefs().putString(HexDecryptUtils.decrypt(new byte[]{}, 118), cachedUniqueId);
                }
            }
        }
        // Logs the value on every call, including when it is still null.
        DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 59) + cachedUniqueId);
        return cachedUniqueId;
    }

    public static int pxToDp(Context context, float f) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input, e.g. 301
        // px at density 2.0 gives 150.5 + 0.5 = 151 dp.
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToPx(Context context, float f) {
        // Same rounding in the other direction, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28
        // px.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static boolean launchApp(Context context, String str) {
        // Returns true only when the package has a launch intent and startActivity does not throw;
        // an unknown package gives a null intent and so false.
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
                return true;
            }
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 203), e);
        }
        return false;
    }

    public static void openFile(Context context, String filePath) {
        try {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 234));
            // From API 24 a file: URI in an intent throws FileUriExposedException, so the file is
            // shared as a FileProvider content URI whose authority is the package name plus a
            // decoded suffix, and the read grant flag lets the receiving app open it.
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 206));
            if (Build.VERSION.SDK_INT >= 24) {
                // FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION
                intent.setFlags(268435457);
                try {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 120), new File(filePath)), HexDecryptUtils.decrypt(new byte[]{}, 63));
                } catch (Exception e) {
                    DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 215), e);
                    // If the path cannot be mapped by the FileProvider, the error is logged and no
                    // activity is started.
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(new File(filePath)), HexDecryptUtils.decrypt(new byte[]{}, 5));
                // FLAG_ACTIVITY_NEW_TASK
                intent.setFlags(268435456);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLog.logWarnWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 35), e);
        }
    }

    public static String getPackageNameSafe(Context context) {
        try {
            // Any exception becomes null rather than propagating.
            return context.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCodeOf(context, context.getPackageName());
    }

    public static int getVersionCodeOf(Context context, String str) {
        // Returns -1 when the package is not found, -2 when it is installed but disabled,
        // otherwise its versionCode; a disabled app therefore never reports its version.
        PackageInfo packageInfo = getPackageInfo3(context, str, 0);
        if (packageInfo == null) {
            return -1;
        }
        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo.versionCode;
    }

    public static PackageInfo getPackageInfo3(Context context, String str, int i) {
        try {
            // The flags argument is passed through unchanged; every exception, including package
            // not found, yields null.
            return context.getPackageManager().getPackageInfo(str, i);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        return getVersionNameOf(context, context.getPackageName());
    }

    public static String getVersionNameOf(Context context, String str) {
        // Null when the package is not found.
        PackageInfo packageInfo = getPackageInfo3(context, str, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    public static float getDensity(Context context) {
        try {
            // Returns -1.0f as a failure sentinel instead of a real density.
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 240), e);
            return -1.0f;
        }
    }

    public static int getScreenWidth(Context context) {
        // Width and height follow the current orientation, unlike getMinScreenSize and
        // getMaxScreenSize.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getMinScreenSize(Context context) {
        if (minScreenSize == 0) {
            // From API 19 the real metrics of the default display are used, which can include
            // system bar areas and so exceed getScreenWidth/getScreenHeight; e.g. 1080 x 2340
            // gives 1080.
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 248))).getDefaultDisplay().getRealMetrics(displayMetrics);
                minScreenSize = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                minScreenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minScreenSize;
    }

    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize == 0) {
            // Same source as getMinScreenSize, taking the larger side, e.g. 1080 x 2340 gives
            // 2340.
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 72))).getDefaultDisplay().getRealMetrics(displayMetrics);
                maxScreenSize = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                maxScreenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxScreenSize;
    }

    public static String getCountry2() {
        // Tries three sources in order: the reflected string lookup, then on API 24+ the first
        // entry of a reflected list, then the default Locale's country; an exception at any point
        // returns whatever country holds at that moment.
        String country = StringReflector.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 134), "");
        try {
            if (!TextUtils.isEmpty(country)) {
                return country;
            }
            if (Build.VERSION.SDK_INT >= 24) {
                // Reads the first entry of a list object obtained by reflection
                Class<?> listOwnerClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                // Invoking with a null receiver requires the reflected method to be static and
                // take no arguments.
                Object list = listOwnerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 18)).invoke(null);
                Object size = list.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 162)).invoke(list);
                // A list of size zero, or a size that is not an Integer, skips to the Locale
                // fallback.
                if (size instanceof Integer && ((Integer) size).intValue() > 0) {
                    Object firstEntry = list.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 42), int.class).invoke(list, 0);
                    Object value = firstEntry.getClass().getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 47)).invoke(firstEntry);
                    // A first-entry value that is not a String is ignored, leaving country empty
                    // for the fallback.
                    if (value instanceof String) {
                        country = (String) value;
                    }
                }
            }
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
        } catch (Exception unused) {
        }
        return country;
    }

    public static String getPropertyWithDefault() {
        // Unlike the getters below, this lookup passes a decoded second argument instead of an
        // empty string.
        return StringReflector.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 173));
    }

    public static String getHexKeyedProperty() {
        // The second argument is an empty string, the same form that getCountry2 and getLanguage2
        // later test with isEmpty.
        return StringReflector.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 135), "");
    }

    public static String getBase64KeyedProperty() {
        return StringReflector.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 183), "");
    }

    public static String getBuildIncremental() {
        // An empty INCREMENTAL is replaced by a decoded constant, so this never returns an empty
        // build string.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? Base64DecryptUtils.decrypt(new byte[]{}, 176) : Build.VERSION.INCREMENTAL;
    }

    public static String getOtherHexKeyedProperty() {
        return StringReflector.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 190), "");
    }

    public static String getOsVersion(Context context) {
        // The context argument is not used; the value comes straight from Build.VERSION.RELEASE.
        return Build.VERSION.RELEASE;
    }

    public static String getUserAgent() {
        // Once a non-empty agent is cached it is returned without touching WebView; an empty or
        // failed fetch is retried on the next call.
        if (StringUtils2.isNotEmpty(userAgent)) {
            return userAgent;
        }
        // Looper.prepare throws if the thread already has a looper, so it is only called on
        // threads without one.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            // API 17 and later use the static getDefaultUserAgent without creating a WebView;
            // older versions build a WebView only to read its settings. Any exception leaves
            // userAgent unchanged.
            userAgent = Build.VERSION.SDK_INT >= 17 ? WebSettings.getDefaultUserAgent(AppContext.getAppContext()) : new WebView(AppContext.getAppContext()).getSettings().getUserAgentString();
        } catch (Exception unused) {
        }
        return userAgent;
    }

    public static String getLocaleString() {
        // Locale.toString gives forms such as "en_US".
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    public static String getLanguage2() {
        String invokeStringMethod = StringReflector.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 4), "");
        // Falls back to the default Locale's language, such as "en", when the reflected lookup is
        // empty.
        return TextUtils.isEmpty(invokeStringMethod) ? Locale.getDefault().getLanguage() : invokeStringMethod;
    }

    public static boolean isMainProcess(Application application) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        ActivityManager activityManager = (ActivityManager) application.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 121));
        // Returns false when the service is unavailable or reports no running processes.
        if (activityManager == null || (runningAppProcesses = activityManager.getRunningAppProcesses()) == null || runningAppProcesses.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo != null) {
                String str = runningAppProcessInfo.processName;
                // this process's own entry: it is the main one when it bears the package's name
                if (!TextUtils.isEmpty(str) && TextUtils.equals(str, application.getPackageName()) && runningAppProcessInfo.pid == android.os.Process.myPid()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean canReadDeviceId(Context context) {
        // Above API 28 this always returns false without checking permissions; a checkPermission
        // result of 0 is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        }
        if (Build.VERSION.SDK_INT == 28) {
            // On API 28 exactly, a reflected value equal to a decoded constant selects a different
            // permission to check than the default path below.
            String invokeString = StringReflector.invokeString(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            if (Base64DecryptUtils.decrypt(new byte[]{}, 58).equals(invokeString)) {
                return context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 177), android.os.Process.myPid(), android.os.Process.myUid()) == 0;
            }
        }
        return context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 167), android.os.Process.myPid(), android.os.Process.myUid()) == 0;
    }

    public static String getImei(Context context) {
        // Lookup order is memory, then Prefs, then TelephonyManager. A null context or missing
        // permission returns null without caching, and only a non-empty device id is persisted.
        if (TextUtils.isEmpty(cachedImei)) {
            cachedImei = getPrefs().getString(Base64DecryptUtils.decrypt(new byte[]{}, 172), null);
            if (TextUtils.isEmpty(cachedImei)) {
                try {
                    if (context == null || !canReadDeviceId(context)) {
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 193));
                    if (telephonyManager != null) {
                        cachedImei = telephonyManager.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(cachedImei)) {
                        getPrefs().putString(HexDecryptUtils.decrypt(new byte[]{}, 221), cachedImei);
                    }
                } catch (Exception unused) {
                }
            }
        }
        return cachedImei;
    }

    public static String getHashedImei(Context context) {
        String imei = getImei(context);
        // Returns the hex digest of the IMEI, or null when no IMEI is available, so an empty value
        // is never hashed.
        return !TextUtils.isEmpty(imei) ? HashUtils.digestToHex(imei) : null;
    }

    public static String getMacAddress2(Context context) {
        String str = null;
        try {
            // Below API 23 the MAC comes from WifiManager connection info; from API 23 the network
            // interfaces are enumerated instead. Any exception gives null.
            str = Build.VERSION.SDK_INT < 23 ? ((WifiManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 251))).getConnectionInfo().getMacAddress() : getMacFromInterfaces();
        } catch (Exception unused) {
        }
        return str;
    }

    // Returns the address of the first interface whose name equals a decoded name and whose
    // hardware address is non-empty; each byte is formatted with a decoded pattern, and null is
    // returned when no interface matches.
    public static String getMacFromInterfaces() {
        Enumeration<NetworkInterface> networkInterfaces;
        NetworkInterface nextElement;
        byte[] hardwareAddress;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 41);
            // An interface with the right name but an empty address is skipped, and the search
            // continues with the next interface.
            while (networkInterfaces.hasMoreElements()) {
                nextElement = networkInterfaces.nextElement();
                if (nextElement == null || !TextUtils.equals(decrypt, nextElement.getName())) {
                    continue;
                }
                hardwareAddress = nextElement.getHardwareAddress();
                if (hardwareAddress == null || hardwareAddress.length <= 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                int length = hardwareAddress.length;
                for (int i = 0; i < length; i++) {
                    sb.append(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 129), Byte.valueOf(hardwareAddress[i])));
                }
                // drop the trailing separator
                int length2 = sb.length();
                if (length2 > 0) {
                    sb.deleteCharAt(length2 - 1);
                }
                return sb.toString();
            }
        } catch (Exception unused) {
        }
        return null;
    }

    public static String getHashedSecureSetting(Context context) {
        try {
            // Hashes a secure setting read by a decoded key; any exception gives an empty string,
            // not null.
            return HashUtils.digestToHex(Settings.Secure.getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 244)));
        } catch (Exception e) {
            return "";
        }
    }

    // 屏幕尺寸等级（Configuration.SCREENLAYOUT_SIZE_*）
    public static int getDeviceType(Context context) {
        // Masking leaves only the size bits: 1 small, 2 normal, 3 large, 4 xlarge, and 0 when
        // undefined.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static String getOsBuild() {
        return Build.DISPLAY;
    }

    public static String getHardwareId() {
        return Build.HARDWARE;
    }

    public static String getSerialNumber() {
        try {
            // From API 26 getSerial needs a phone-state permission; without it the
            // SecurityException is turned into Build.UNKNOWN.
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static int getNetworkType() {
        // Delegates to NetworkUtils with the application context, so no caller context is needed.
        return NetworkUtils.getNetworkTypeCode(AppContext.getAppContext());
    }

    // 常见路径下存在 su 时视为已 root
    public static boolean getRootStatus() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        // Only checks that each file exists, without running it, and stops at the first hit.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getKernelVersion() {
        // On Android this JVM property holds the kernel release string.
        return System.getProperty("os.version");
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSubscriberId(Context context) {
        // Uses the same permission gate as getImei, but the result is neither cached nor
        // persisted.
        if (!canReadDeviceId(context)) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSubscriberId();
    }

    // SystemInfo 四个标志位组成的位掩码
    public static int getConfigFlags() {
        // Each SystemInfo flag sets its own bit, e.g. flags one and three set give 1 | 4 = 5.
        int flags = 0;
        if (SystemInfo.isFlagOne()) {
            flags |= 1;
        }
        if (SystemInfo.isFlagTwo()) {
            flags |= 2;
        }
        if (SystemInfo.isFlagThree()) {
            flags |= 4;
        }
        if (SystemInfo.isFlagFour()) {
            flags |= 8;
        }
        return flags;
    }
}
