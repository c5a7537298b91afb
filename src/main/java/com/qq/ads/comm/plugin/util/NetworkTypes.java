/*
 * Reads a numeric network type from the app settings under a key given by the caller and turns it
 * into flags or a display name. getNetworkType is the single source for the other methods and
 * writes each result into cachedType. typeNames is built lazily on the first getTypeName call,
 * with names for types 2, 3 and 4.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.remote.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class NetworkTypes {
    public static Map<Integer, String> typeNames;
    public static Integer cachedType;

    // Values of 10000 and above are looked up again in the remote config.
    public static int getNetworkType(String str) {
        Integer value = Integer.valueOf(AppContextHolder.getInstance().getSettings().getInt(str, 0));
        cachedType = value;
        if (value.intValue() < 10000) {
            return cachedType.intValue();
        }
        // The stored number itself, as a string, is the remote-config key, with 0 when that key is
        // absent.
        Integer mappedValue = Integer.valueOf(RemoteConfig.getInstance().getInt(String.valueOf(cachedType), 0));
        cachedType = mappedValue;
        return mappedValue.intValue();
    }

    public static boolean isZero(double value) {
        return value == 0.0d;
    }

    public static String getTypeName(String str) {
        if (typeNames == null) {
            HashMap hashMap = new HashMap();
            typeNames = hashMap;
            hashMap.put(2, Base64DecryptUtils.decrypt(new byte[0], 98));
            typeNames.put(3, HexDecryptUtils.decrypt(new byte[0], 187));
            typeNames.put(4, HexDecryptUtils.decrypt(new byte[0], 136));
        }
        // Returns null for any type without an entry, including 0.
        return typeNames.get(getNetworkType(str));
    }

    public static boolean isFraction(double value) {
        return value > 0.0d && value < 1.0d;
    }

    public static boolean isRestrictedNetwork(String str) {
        int networkType = getNetworkType(str);
        // True for every type other than 0 and 2, so an unknown type counts as restricted.
        return !(networkType == 0 || networkType == 2);
    }

    public static boolean isFourG(String str) {
        return getNetworkType(str) == 4;
    }
}
