package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;

import java.util.Locale;

// The SDK switches (OneTrack.setDisable, OneTrack.setAccessNetworkEnable) and the device fields the requests carry.
public class ConfigValidator {
    private static final String HOME_REGION = "CN";
    private static volatile boolean disabled = false;
    private static volatile boolean networkAccessEnabled = false;

    public static void setDisabled(boolean disable) {
        disabled = disable;
    }

    public static void setNetworkAccessEnabled(boolean enable) {
        networkAccessEnabled = enable;
    }

    // True when the SDK is switched off.
    public static boolean isDisabled(String tag) {
        if (disabled) {
            Logger.debug(tag, "SDK is switched off");
        }
        return disabled;
    }

    // True when the SDK is switched off or may not use the network.
    public static boolean isBlocked(String tag) {
        return isDisabled(tag) || !networkAccessEnabled;
    }

    public static boolean check(String name) {
        return isBlocked(name);
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceSystemId();
    }

    public static String getDeviceModel() {
        return DeviceUtil.getModel();
    }

    public static String getImeiHash() {
        return DeviceUtil.getPrimaryImeiHashB(AppContext.getContext());
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getRegionCode() {
        return getRegion();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getMiuiVersion() {
        return DeviceUtil.getOsVersionProp();
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getMiuiVersion());
    }

    // The carrier name of the mobile network, "" without one.
    public static String getNetwork() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    // A build for outside mainland China: its region is not the home region.
    public static boolean isInternationalBuild() {
        return !HOME_REGION.equalsIgnoreCase(getRegion());
    }

    public static boolean isSystemInternational() {
        return isInternationalBuild();
    }

    // On MIUI the system region decides; elsewhere the app's configuration does.
    public static boolean useSystemRegion() {
        return isMiui();
    }
}
