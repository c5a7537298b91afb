package com.qq.e.comm.plugin.rewardvideo;

// Stand-in for the Tencent GDT ad SDK: what a reward was given for.
public class RewardInfo {

    public final long playedMillis;
    public final long requiredMillis;
    public final int rewardType;
    public final int rewardAmount;
    public final int reportType;

    public RewardInfo(long playedMillis, long requiredMillis, int rewardType, int rewardAmount, int reportType) {
        this.playedMillis = playedMillis;
        this.requiredMillis = requiredMillis;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
        this.reportType = reportType;
    }
}
