/*
 * Stand-in for the MiMo ad SDK's reward video screen for its newer templates (an ad SDK that cannot be had here):
 * the same placeholder screen.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
