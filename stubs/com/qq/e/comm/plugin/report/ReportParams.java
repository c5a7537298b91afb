package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdData;

import org.json.JSONObject;

// Stand-in for the Tencent GDT ad SDK: the ad a report is about.
public class ReportParams {

    public String posId;
    public AdType adType;
    public String adId;
    public JSONObject adData;

    public static ReportParams from(AdData ad) {
        ReportParams params = new ReportParams();
        if (ad != null) {
            params.posId = ad.getPosId();
            params.adId = ad.getAdId();
        }
        return params;
    }

    public static ReportParams fromAd(AdData ad) {
        return from(ad);
    }

    public ReportParams setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public ReportParams setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public ReportParams setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ReportParams setAdData(JSONObject adData) {
        this.adData = adData;
        return this;
    }

    @Override
    public String toString() {
        return "{posId=" + posId + ", adType=" + adType + ", adId=" + adId + "}";
    }
}
