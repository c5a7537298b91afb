package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.ad.AdDetail;
import com.qq.e.comm.plugin.ad.AdProductType;

// Stand-in for the Tencent GDT ad SDK: the parsed description of an ad and its app (one class for ad.AdInfo and model.AdInfo).
public class AdInfo {

    public String name;
    public String id;
    public String[] values;
    public String title;
    public String description;
    public String style;

    public String posId;
    public String appId;
    public AdProductType adType;
    public int adProductType;
    public int productType;
    public int subType;
    public int expireMinutes;
    public long loadTime;
    public boolean loadTimeRecorded;
    public boolean enhanced;
    public boolean appAd;
    public AppInfo appInfo;

    public AdDetail adDetail;
    public String appName;
    public int rating;
    public long size;
    public double score;
    public String iconUrl;
    public String packageName;
    public long downloadCount;
    public int status;

    public String getPosId() {
        return posId;
    }

    public String getAppId() {
        return appId;
    }

    public AdProductType getAdType() {
        return adType;
    }

    public int getAdProductType() {
        return adProductType;
    }

    public int getProductType() {
        return productType;
    }

    public int getSubType() {
        return subType;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public boolean isLoadTimeRecorded() {
        return loadTimeRecorded;
    }

    public boolean isEnhanced() {
        return enhanced;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAdDetail(AdDetail adDetail) {
        this.adDetail = adDetail;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
