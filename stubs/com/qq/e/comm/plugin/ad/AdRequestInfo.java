package com.qq.e.comm.plugin.ad;

// Stand-in for the Tencent GDT ad SDK: an ad request.
public class AdRequestInfo {

    public String posId;
    public AdType adType;

    public AdRequestInfo(String posId, AdType adType) {
        this.posId = posId;
        this.adType = adType;
    }

    public String getPosId() {
        return posId;
    }

    public AdType getAdType() {
        return adType;
    }
}
