package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the Xiaomi ad-mediation reward handed over when a reward video was watched.
 */
public class MMAdReward {
}
