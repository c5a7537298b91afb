/*
 * Stand-in for the MiMo ad SDK's ad record (an ad SDK that cannot be had here): one ad as the ad server sends it,
 * read with Gson (field names as below), plus the local paths of its downloaded assets.
 */
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    public static final int TARGET_TYPE_LANDING_PAGE = 1;
    public static final int TARGET_TYPE_APP_DOWNLOAD = 2;

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long id;
    public String upId;
    public String title;
    public String summary;
    public String brand;
    public String adMark;
    public String buttonName;
    public String bannerText;
    public String templateType;
    public int adStyle;
    public int targetType;
    public String jumpTargetType;
    public String landingPageUrl;
    public String actionUrl;
    public String deeplink;
    public String floatCardData;
    public String h5Template;
    public String iconUrl;
    public String videoUrl;
    public List<String> imageList;
    public List<String> appScreenshotUrls;
    public String packageName;
    public String appName;
    public String appVersion;
    public String appDeveloper;
    public String appPermission;
    public String appPrivacy;
    public String validationInfo;
    public String adPassBack;
    public String downloadStartActivityClassName;
    public JsonArray dspWeight;
    public List<String> viewMonitorUrls;
    public List<String> clickMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;
    public boolean useAppElements;
    public boolean useMsaDiskLruCache;
    public boolean aa;
    public boolean autoSkip;
    public int skipMode;
    public long skipTime;
    public long refreshInterval;
    public int circulationMaxTime;
    public Parameters parameters;

    public String imgLocalPath;
    public String videoLocalPath;
    public String iconLocalPath;
    public Map<String, String> appScreenshotsLocalPath;
    public long downloadStartTime;
    public ClickEventType clickEventType;
    public transient Activity launchActivity;

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getBrand() { return brand; }
    public String getAdMark() { return adMark; }
    public String getButtonName() { return buttonName; }
    public String getBannerText() { return bannerText; }
    public String getTemplateType() { return templateType; }
    public int getAdStyle() { return adStyle; }
    public int getTargetType() { return targetType; }
    public String getJumpTargetType() { return jumpTargetType; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public String getActionUrl() { return actionUrl; }
    public String getDeeplink() { return deeplink; }
    public String getFloatCardData() { return floatCardData; }
    public String getH5Template() { return h5Template; }
    public String getIconUrl() { return iconUrl; }
    public String getVideoUrl() { return videoUrl; }
    public List<String> getImageList() { return imageList; }
    public List<String> getAppScreenshotUrls() { return appScreenshotUrls; }
    public String getPackageName() { return packageName; }
    public String getAppName() { return appName; }
    public String getAppVersion() { return appVersion; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppPermission() { return appPermission; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getValidationInfo() { return validationInfo; }
    public String getAdPassBack() { return adPassBack; }
    public String getDownloadStartActivityClassName() { return downloadStartActivityClassName; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public boolean isUseAppElements() { return useAppElements; }
    public boolean isUseMsaDiskLruCache() { return useMsaDiskLruCache; }
    public boolean isAA() { return aa; }
    public boolean rewardAutoSkip() { return autoSkip; }
    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long refreshInterval) { this.refreshInterval = refreshInterval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int circulationMaxTime) { this.circulationMaxTime = circulationMaxTime; }
    public Parameters getParameters() { return parameters; }

    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { imgLocalPath = path; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { videoLocalPath = path; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { iconLocalPath = path; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { appScreenshotsLocalPath = paths; }
    public long getDownloadStartTime() { return downloadStartTime; }
    public void setDownloadStartTime(long time) { downloadStartTime = time; }
    public void setClickEventType(ClickEventType type) { clickEventType = type; }
    public void setLaunchActivity(Activity activity) { launchActivity = activity; }

    public boolean isVideoAd() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public boolean isAppDownloadAd() {
        return targetType == TARGET_TYPE_APP_DOWNLOAD;
    }

    public boolean isPopupActivate() {
        return parameters != null && !TextUtils.isEmpty(parameters.popStyle);
    }

    // The first image of the ad, or null.
    public String getAssetImageUrl() {
        return imageList == null || imageList.isEmpty() ? null : imageList.get(0);
    }

    // The video of a video ad, else its first image.
    public String getFirstAssetUrl() {
        return isVideoAd() ? videoUrl : getAssetImageUrl();
    }

    public String getTemplateAppName() {
        return TextUtils.isEmpty(appName) ? brand : appName;
    }

    public CharSequence getAdMarkSpannable() {
        return adMark == null ? null : new SpannableString(adMark);
    }

    public JSONArray getDspWeight() {
        if (dspWeight == null) {
            return null;
        }
        try {
            return new JSONArray(dspWeight.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    // Whether the skip button shows at this play position (ms): from the ad's skip time (s), else the default.
    public boolean isShowSkipButton(long position, long duration, long defaultSkipSeconds, boolean force) {
        if (force) {
            return true;
        }
        long skipSeconds = skipTime > 0 ? skipTime : defaultSkipSeconds;
        return position >= skipSeconds * 1000L || (duration > 0 && position >= duration);
    }

    // As above, with the skip time held to at most maxSkipSeconds.
    public boolean isShowSkipButton(long position, long duration, long defaultSkipSeconds, long maxSkipSeconds, boolean force) {
        long skipSeconds = skipTime > 0 ? Math.min(skipTime, maxSkipSeconds) : defaultSkipSeconds;
        return isShowSkipButton(position, duration, skipSeconds, force);
    }

    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        return adInfo == null ? defaultMode : adInfo.skipMode;
    }

    public BaseAdInfo cloneByJson() {
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), BaseAdInfo.class);
    }
}
