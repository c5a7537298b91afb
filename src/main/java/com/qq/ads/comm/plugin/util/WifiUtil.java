/*
 * Collects nearby Wi-Fi access points as strings made of the uppercased BSSID, with a decrypted
 * substring removed, joined to the signal level. Results are sorted strongest first and capped at
 * maxWifiNum. A list is built under a class lock, using double-checked locking on a volatile
 * field. Once stored, that list is returned on later calls regardless of the context or limit
 * passed. Slow reads of scan results are reported as a bucketed duration event.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yaq.gdtadv;

public class WifiUtil {

	public static volatile List<String> scanCache;

	public static String getConnectedSsid(Context context) {
        return (String) gdtadv.getobjresult(250, 1, context);
	}

	public static List<String> scanWifiList(Context context, int maxWifiNum) {
		// Returns null whenever PermissionUtil.hasPermission reports false, even if a list is
		// already cached.
		if (!PermissionUtil.hasPermission(context)) {
			return null;
		}

		if (null == scanCache) {
			synchronized (WifiUtil.class) {
				// The cache is checked again inside the lock because another thread may have
				// filled it while this one waited.
				if (null != scanCache) {
					return scanCache;
				}
				ArrayList<String> res = new ArrayList<String>();
				try {
					long start = System.currentTimeMillis();
					WifiManager wifiService = (WifiManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 186));
					List<ScanResult> scanResult = wifiService.getScanResults();

					int duration = (int) (System.currentTimeMillis() - start);
					reportScanDuration(duration);
                    // Null or empty scan results return null without caching, so the next call
                    // scans again. An exception, by contrast, leads to the empty list being cached
                    // below.
                    if (scanResult == null || scanResult.size() == 0) {
                        return null;
                    }
					Collections.sort(scanResult, new ScanLevelComparator());

					int wifiNumCount = 0;
					for (ScanResult result : scanResult) {
						Logger.debug(result.SSID + HexDecryptUtils.decrypt(new byte[]{}, 212) + result.BSSID + HexDecryptUtils.decrypt(new byte[]{}, 99) + result.level);
						String bssid = result.BSSID.replace(Base64DecryptUtils.decrypt(new byte[]{}, 15), "").toUpperCase();
						String wifiStr = bssid + Base64DecryptUtils.decrypt(new byte[]{}, 224) + result.level;
						res.add(wifiStr);
						wifiNumCount++;
						// The count is compared with ==, so a maxWifiNum of 0 or less never
						// matches and every result is kept.
						if (wifiNumCount == maxWifiNum) {
							break;
						}
					}
				} catch (Exception e) {
					Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 32) + e.getMessage());
				}
				// A copy is written to the volatile field only after the list is complete, so
				// other threads never see a partly filled list.
				scanCache = new ArrayList<String>(res);
			}
		}

		return scanCache;
	}

	public static void reportScanDuration(int duration) {
		if(duration > 100) {
			// Durations of 100 ms or less are not reported. 101 to 1000 ms map to duration/100 (1
			// to 10), and longer durations to duration/1000 + 10; for example, 2500 ms gives 12.
			ReportManager.reportEvent(9120001, null, duration > 100 && duration <= 1000 ? duration / 100 : duration / 1000 + 10);
		}
	}

	// Orders scan results by descending signal level.
	public static class ScanLevelComparator implements Comparator<ScanResult> {
		public int compare(ScanResult lhs, ScanResult rhs) {
			// Levels are small dBm numbers, so the subtraction cannot overflow. For example, lhs
			// -40 and rhs -70 give -30, so -40 sorts first.
			return rhs.level - lhs.level;
		}
	}

}
