/*
 * Holds interstitial ads keyed by AdInfo id; destroyAd removes the entry and then destroys the ad,
 * discarding any exception, such as one from a null adInfo or missing ad.
 */
package app.ad.interstitial;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ads.base.agent.AdInfo;

public class InterstitialAdManager {

    public SparseArray<MMInterstitialAd> ads = new SparseArray<MMInterstitialAd>();

    public void destroyAd(AdInfo adInfo) {
        try {
            final int id = adInfo.getId();
            MMInterstitialAd interstitialAd = ads.get(id);
            ads.remove(id);
            interstitialAd.onDestroy();
        } catch (Exception e) {
        }
    }

    public boolean hasPermissions(String... perms) {
        return true;
    }
}
