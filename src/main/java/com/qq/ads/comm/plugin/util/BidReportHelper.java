/*
 * Sends bid win and loss notifications, failure reports and keeps encrypted prices for later
 * pickup. Both notification methods first report an event code through ReportManager, then, unless
 * deduplication is on and the bid's key is already recorded, send the matching request and record
 * the key in reportedKeys. Prices become strings through encryptPrice and are substituted into
 * notice URLs sent with HttpRequestUtil.sendGet. encryptedPrices and reportedKeys are static, so
 * every caller in the process shares them.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BidReportHelper {

    // Encrypted prices cached per key until they are taken out again
    public static final Map<String, String> encryptedPrices = new HashMap<String, String>();
    // Keys of bids whose notification has already been handled
    public static final Set<String> reportedKeys = new HashSet<String>();
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 66);

    /**
     * Passes the price's decimal text (for example 150 becomes "150") to compressAndEncode;
     * callers catch the CryptoException and log it instead of sending.
     */
    public static String encryptPrice(int price) throws CipherUtil.CryptoException {
        return RequestJsonBuilder.compressAndEncode(String.valueOf(price));
    }

    /**
     * Returns null when nothing was cached for the key, including when encryption failed in
     * cacheEncryptedPrice; a second call for the same key also returns null.
     */
    public static String removeEncryptedPrice(String key) {
        return encryptedPrices.remove(key);
    }

    /**
     * Plain concatenation, so request key "req" and a bidding hash code of 42 give "req42"; the
     * same request with another IBidding instance gets a separate key.
     */
    public static String buildReportKey(String requestKey, IBidding bidding) {
        return requestKey + bidding.hashCode();
    }

    /**
     * Reason 1 with ad data sends the loss notice URL; reason 2 without ad data reports failure
     * 5051; reasons 3, 4 and 10001 without ad data report 5052; any other combination sends
     * nothing. The key is recorded in every one of these cases.
     */
    public static void sendLossNotification(int price, int reason, String extra, String requestKey, AdData adData, ReportParams reportParams, IBidding bidding) {
        // Runs before the duplicate check, so repeated calls for the same bid are still counted
        // here.
        ReportManager.report(1408005, reportParams, Integer.valueOf(reason));
        // With deduplication off, every call sends again, though keys keep being recorded.
        if (isEnabled() && isReported(requestKey, bidding)) {
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 217));
        } else {
            Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 88), new Object[]{Integer.valueOf(price), Integer.valueOf(reason), extra, requestKey});
            switch (reason) {
                case 1:
                    if (adData != null) {
                        reportLoss(adData.getLossNoticeUrl(), extra, price);
                        break;
                    }
                    break;
                case 2:
                    if (adData == null) {
                        reportFailure(requestKey, 5051);
                        break;
                    }
                    break;
                case 3:
                case 4:
                case 10001:
                    if (adData == null) {
                        reportFailure(requestKey, 5052);
                        break;
                    }
                    break;
            }
            // Recording the key is what lets a later call for the same bid be skipped.
            reportedKeys.add(buildReportKey(requestKey, bidding));
        }
    }

    public static void sendWinNotification(int price, AdData adData, String requestKey, ReportParams reportParams, IBidding bidding) {
        ReportManager.report(1408004, reportParams);
        if (isEnabled() && isReported(requestKey, bidding)) {
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 254));
        } else {
            // Without ad data there is no URL, yet the key is still recorded.
            if (adData != null) {
                reportWin(adData.getWinNoticeUrl(), price);
            }
            reportedKeys.add(buildReportKey(requestKey, bidding));
        }
    }

    /**
     * An empty or null key stores nothing; a repeated key overwrites the earlier value.
     */
    public static void cacheEncryptedPrice(String key, int price) {
        if (!TextUtils.isEmpty(key)) {
            try {
                String encrypted = encryptPrice(price);
                Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 81), new Object[]{encrypted});
                encryptedPrices.put(key, encrypted);
            } catch (CipherUtil.CryptoException e) {
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 185));
                sb.append(e.getMessage());
                Logger.error(TAG, sb.toString(), e);
            }
        }
    }

    /**
     * Nothing is sent for an empty or null URL.
     */
    public static void reportLoss(String url, String extra, int price) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String encrypted = encryptPrice(price);
                Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 202), new Object[]{Integer.valueOf(price), encrypted, extra});
                // Three placeholders in the URL are replaced in order: the encrypted price, the
                // extra text and a fixed value.
                HttpRequestUtil.sendGet(url.replace(Base64DecryptUtils.decrypt(new byte[]{}, 120), encrypted).replace(Base64DecryptUtils.decrypt(new byte[]{}, 189), extra).replace(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 180)), true);
            } catch (CipherUtil.CryptoException e) {
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 218));
                sb.append(e.getMessage());
                Logger.error(TAG, sb.toString(), e);
            }
        }
    }

    // Whether a bid whose notification was already handled is skipped
    public static boolean isEnabled() {
        // The config value defaults to 0, so deduplication is active only when it is exactly 1.
        return AppContextHolder.getInstance().getSdkConfig().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 188), 0) == 1;
    }

    public static void reportWin(String url, int price) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String encrypted = encryptPrice(price);
                Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 125), new Object[]{Integer.valueOf(price), encrypted});
                // Only the price placeholder is replaced before sending.
                HttpRequestUtil.sendGet(url.replace(Base64DecryptUtils.decrypt(new byte[]{}, 34), encrypted), true);
            } catch (CipherUtil.CryptoException e) {
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 77));
                sb.append(e.getMessage());
                Logger.error(TAG, sb.toString(), e);
            }
        }
    }

    public static boolean isReported(String requestKey, IBidding bidding) {
        return reportedKeys.contains(buildReportKey(requestKey, bidding));
    }

    /**
     * Appends the request key and then the numeric code (5051 or 5052 from sendLossNotification)
     * as parameters to a fixed base URL before sending it.
     */
    public static void reportFailure(String requestKey, int code) {
        String withKey = StringUtil.appendParam(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 25), requestKey);
        String codeText = String.valueOf(code);
        String url = StringUtil.appendParam(withKey, HexDecryptUtils.decrypt(new byte[]{}, 206), codeText);
        Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 117), new Object[]{url});
        HttpRequestUtil.sendGet(url, true);
    }
}
