package app.sdk.ads.agent;

import ads.base.agent.AdManager2;

/**
 * Binds an ad name the game opens to the ad fetched under it, and shows that ad.
 */
public class AdBinder {

    private static AdBinder instance;

    public static synchronized AdBinder getInstance() {
        if (instance == null) {
            instance = new AdBinder();
        }
        return instance;
    }

    /** Shows the ad fetched for that name where its settings place it; false when none was fetched or it could not be shown. */
    public boolean bindAd(String adName) {
        return AdManager2.getInstance().openAd(adName, 0, 0, 0);
    }
}
