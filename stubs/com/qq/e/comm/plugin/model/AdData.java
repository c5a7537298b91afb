package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.AppInfo;

// Stand-in for the Tencent GDT ad SDK: one ad of a server answer (public fields the loader fills).
public class AdData {

    public String adId;
    public String posId;
    public String placementId;
    public String appId;
    public int type;
    public int adType;
    public String style;
    public String clickUrl;
    public String reportUrl;
    public String winNoticeUrl;
    public String lossNoticeUrl;
    public String extJson;
    public String rewardConfig;
    public String serviceKey;
    public int loadStrategy;
    public long startTime;
    public long endTime;
    public boolean timeBased;
    public boolean shouldReport;
    public AdInfo adInfo;
    public AppInfo appInfo;
    public ExtraInfo extraInfo = new ExtraInfo();

    public String getAdId() {
        return adId;
    }

    public String getPosId() {
        return posId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAppId() {
        return appId;
    }

    public int getType() {
        return type;
    }

    public int getAdType() {
        return adType;
    }

    public String getStyle() {
        return style;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getWinNoticeUrl() {
        return winNoticeUrl;
    }

    public String getLossNoticeUrl() {
        return lossNoticeUrl;
    }

    public String getExtJson() {
        return extJson;
    }

    public String getRewardConfig() {
        return rewardConfig;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setLoadStrategy(int loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isTimeBased() {
        return timeBased;
    }

    public boolean shouldReport() {
        return shouldReport;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public static class ExtraInfo {
        public int value;
    }
}
