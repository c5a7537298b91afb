/*
 * Sorts the device's active connection into a NetState (Wi-Fi, 2G, 3G, 4G or none) and checks that
 * state against an allowed-network value. It also reads device details: the first non-loopback
 * IPv4 address (plain or Base64), a subnet mask, the first five characters of the subscriber ID,
 * and the external storage path and total storage sizes. getNetState passes getNetworkTypeCode's
 * integer to toNetState, and getNetStateName, isWifi, isNetAllowed and prefetchNetState all go
 * through that path.
 */
package app.util2;

import java.net.InterfaceAddress;
import android.os.StatFs;
import android.os.Environment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class NetworkUtils {


    /**
     * Computes the state only to discard it; the result is always true.
     */
    public static boolean prefetchNetState(Context mContext) {
        NetworkUtils.getNetState(mContext);
        return true;
    }

    /**
     * Returns 0 when there is no connected or connecting network or on any exception, and -1 for a
     * connection treated as Wi-Fi. Otherwise it returns the TelephonyManager network type code,
     * which toNetState maps to a generation.
     */
    public static int getNetworkTypeCode(Context mContext) {
        try {
            ConnectivityManager mConnMgr = (ConnectivityManager) mContext.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 187));
            NetworkInfo mActiveNetwork = mConnMgr.getActiveNetworkInfo();
            if (mActiveNetwork != null && mActiveNetwork.isConnectedOrConnecting()) {
                int networkType = -1;
                // From API 16, metering is the test for a cellular link, so an unmetered link
                // stays -1 (Wi-Fi) and a metered Wi-Fi link reports the telephony type instead.
                if (Build.VERSION.SDK_INT >= 16) {
                    boolean isMetered = mConnMgr.isActiveNetworkMetered();
                    if (isMetered) {
                        // The service comes from a decrypted constant and is cast to
                        // TelephonyManager; a failed lookup or cast throws into the catch, which
                        // returns 0.
                        networkType = ((TelephonyManager) mContext.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 135))).getNetworkType();
                    }
                } else {
                    if (mActiveNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                        networkType = ((TelephonyManager) mContext.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 135))).getNetworkType();
                    }
                }
                return networkType;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getNetStateName(Context mContext) {
        return getNetState(mContext).name();
    }

    public static NetState getNetState(Context mContext) {
        return toNetState(getNetworkTypeCode(mContext));
    }

    public static NetState toNetState(int networkType) {
        // -1 maps to WIFI and the other codes follow the TelephonyManager NETWORK_TYPE values,
        // e.g. 13 (LTE) gives MN4G and 3 (UMTS) gives MN3G; 0 and any unlisted code give NONE.
        switch (networkType) {
            case -1:
                return NetState.WIFI;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NetState.MN2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NetState.MN3G;
            case 13:
            case 18:
            case 19:
            case 20:
                return NetState.MN4G;
            default:
                return NetState.NONE;
        }
    }

    public static boolean isWifi(Context mContext) {
        NetState netState = getNetState(mContext);
        return NetState.WIFI.equals(netState);
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order; IPv6 addresses
     * are skipped, and null comes back when none is found or enumeration throws.
     */
    public static String getLocalIp() {
        try {
            List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaceList) {
                List<InetAddress> inetAddressList = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : inetAddressList) {
                    if (!inetAddress.isLoopbackAddress())
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * NONE is rejected before any check; for the other states, allow is interpreted by the
     * matching AdNetType check.
     */
    public static boolean isNetAllowed(Context mContext, int allow) {
        NetState netState = getNetState(mContext);
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(allow);
        }
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(allow);
        }
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(allow);
        }
        if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(allow);
        }
        return false;
    }

    /**
     * The first five characters of the subscriber ID, e.g. "46001" from an ID starting "46001…";
     * null when the ID is empty or shorter, or when the call throws, as it does without
     * phone-state permission.
     */
    public static String getMccMnc(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 140));
            String subscriberId = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
                return subscriberId.substring(0, 5);
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static String getLocalIpBase64() {
        boolean hasValidIP = false;
        String ipBase64 = null;
        String localIP = NetworkUtils.getLocalIp();
        if (!TextUtils.isEmpty(localIP)) {
            hasValidIP = true;
        }
        if (hasValidIP) {
            ipBase64 = "";
            try {
                ipBase64 = Base64.encodeToString(localIP.getBytes(), Base64.NO_WRAP);
            } catch (Exception e) {
            }
        }
        return ipBase64;
    }

    public static String getExternalStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static long getExternalStorageSize(Context context) {
        // Total bytes of the filesystem, not free space; the same holds for the internal size
        // below.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static long getInternalStorageSize(Context context) {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    // 第一个非回环 IPv4 地址的子网掩码，没有时返回空串
    public static String getSubnetMask() {
        try {
            // Only the first IPv4 address on the first non-loopback interface is used; a loopback
            // interface is skipped as a whole.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet4Address) {
                        // Prefix 24 gives -1 << 8 = 0xFFFFFF00, printed as 255.255.255.0. Prefix 0
                        // needs its own case because Java masks the shift distance to five bits,
                        // so -1 << 32 would stay -1 and print 255.255.255.255.
                        int mask = address.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - address.getNetworkPrefixLength());
                        return ((mask >>> 24) & 255) + "." + ((mask >>> 16) & 255) + "." + ((mask >>> 8) & 255) + "." + (mask & 255);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
