/*
 * Holds the fields of one popup ad, copied from a BaseAdInfo and its Parameters by fromBaseAdInfo
 * together with a load time supplied by the caller. The popup settings arrive as strings and are
 * turned into numbers only when read. The three duration getters parse a count of seconds and
 * scale it by TimeConstants.MILLIS_PER_SECOND, and getPopSceneType parses a scene code. Each of
 * these getters catches and logs parse failures and returns a fixed default instead of throwing,
 * so callers always get a usable value.
 */
package app.ad.info;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.DebugLog;
import app.util.TimeConstants;

public class PopupAdInfo {

    public long id;
    public String iconUrl;
    public String deeplink;
    public String brand;
    public String packageName;
    /**
     * Set from the loadTime argument of fromBaseAdInfo rather than read from the ad; nothing in
     * this class compares it with the current time.
     */
    public long loadTime;
    public String validationInfo;
    public String upId;
    public String downloadStartActivityClassName;

    /**
     * Raw strings from BaseAdInfo.Parameters. The duration getters read popExposedTime,
     * popExposedIntervalTime and installCacheTime as whole seconds, and getPopSceneType reads
     * popScene as an integer code.
     */
    public String popStyle;
    public String popExposedTime;
    public String popExposedIntervalTime;
    public String installCacheTime;
    public String popScene;


    /**
     * Returns null when the ad or its Parameters object is null. Otherwise it copies the ad fields
     * and the five popup parameters one to one without checking their values, and leaves all
     * conversion to the getters.
     */
    public static PopupAdInfo fromBaseAdInfo(BaseAdInfo baseAdInfo, long loadTime) {
        if (baseAdInfo == null) {
            return null;
        }

        BaseAdInfo.Parameters parameters = baseAdInfo.getParameters();
        if (parameters == null) {
            return null;
        }

        PopupAdInfo popupAdInfo = new PopupAdInfo();
        popupAdInfo.setId(baseAdInfo.getId());
        popupAdInfo.setPackageName(baseAdInfo.getPackageName());
        popupAdInfo.setLoadTime(loadTime);
        popupAdInfo.setBrand(baseAdInfo.getBrand());
        popupAdInfo.setIconUrl(baseAdInfo.getIconUrl());
        popupAdInfo.setDeeplink(baseAdInfo.getDeeplink());
        popupAdInfo.setValidationInfo(baseAdInfo.getValidationInfo());
        popupAdInfo.setUpId(baseAdInfo.getUpId());
        popupAdInfo.setDownloadStartActivityClassName(baseAdInfo.getDownloadStartActivityClassName());

        popupAdInfo.setPopStyle(parameters.popStyle);
        popupAdInfo.setPopExposedTime(parameters.popExposedTime);
        popupAdInfo.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        popupAdInfo.setInstallCacheTime(parameters.installCacheTime);
        popupAdInfo.setPopScene(parameters.popScene);

        return popupAdInfo;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public String getDownloadStartActivityClassName() {
        return this.downloadStartActivityClassName;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    // Falls back to a default when the value is missing, unparsable or not positive.
    public long getInstallCacheDuration() {
        if (!TextUtils.isEmpty(installCacheTime)) {
            // The -1 start marks "not parsed", so a parse failure fails the positive check below
            // and falls to the one-day default. For example, "3600" gives 3600 ×
            // MILLIS_PER_SECOND, while "0", "-10" or "abc" each give MILLIS_PER_DAY. A seconds
            // value so large that the product wraps past the long range is kept only if the
            // wrapped result is positive.
            long durationInMills = -1;
            try {
                long durationInSeconds = Long.parseLong(installCacheTime);
                durationInMills = durationInSeconds * TimeConstants.MILLIS_PER_SECOND;
            } catch (Exception e) {
                DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 202), e.getMessage());
            }
            if (durationInMills > 0) {
                return durationInMills;
            }
        }
        return TimeConstants.MILLIS_PER_DAY;
    }

    /**
     * Parses popExposedIntervalTime the same way as getInstallCacheDuration. For example, "30"
     * yields 30 × MILLIS_PER_SECOND, and an empty, unparsable, zero or negative value yields 15
     * seconds.
     */
    public long getPopExposedIntervalDuration() {
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            long durationInMills = -1;
            try {
                long durationInSeconds = Long.parseLong(popExposedIntervalTime);
                durationInMills = durationInSeconds * TimeConstants.MILLIS_PER_SECOND;
            } catch (Exception e) {
                DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 61), e.getMessage());
            }
            if (durationInMills > 0) {
                return durationInMills;
            }
        }
        return 15 * TimeConstants.MILLIS_PER_SECOND;
    }

    public String getValidationInfo() {
        return this.validationInfo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    /**
     * Both popup views use this as the time a popup stays on screen. It parses like the other
     * durations but defaults to 5 seconds, so "8" yields 8 × MILLIS_PER_SECOND and "" or "-1"
     * yields 5 × MILLIS_PER_SECOND.
     */
    public long getPopExposedDuration() {
        if (!TextUtils.isEmpty(popExposedTime)) {
            long sdrationInMills = -1;
            try {
                long durationInSeconds = Long.parseLong(popExposedTime);
                sdrationInMills = durationInSeconds * TimeConstants.MILLIS_PER_SECOND;
            } catch (Exception e) {
                DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 196), e.getMessage());
            }
            if (sdrationInMills > 0) {
                return sdrationInMills;
            }
        }
        return 5 * TimeConstants.MILLIS_PER_SECOND;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getId() {
        return this.id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getUpId() {
        return this.upId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    // Only 0 and 1 are accepted; anything else yields 0.
    public int getPopSceneType() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }

        // Starting at -1 puts a parse failure outside the accepted range, so the check below maps
        // it to 0. For example, "1" returns 1, while "2", "-3" and "x" return 0.
        int popSceneType = -1;
        try {
            popSceneType = Integer.parseInt(popScene);
        } catch (Exception e) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 193), e.getMessage());
        }

        if (popSceneType < 0 || popSceneType > 1) {
            popSceneType = 0;
        }
        return popSceneType;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getLoadTime() {
        return this.loadTime;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDeeplink() {
        return this.deeplink;
    }
}
