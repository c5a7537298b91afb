package app.sdk.ads.agent;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;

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

    /** Shows the first fetched ad with that name; false when none was fetched or it could not be shown. */
    public boolean bindAd(String adName) {
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        for (AdInfo info : registry.adItems.values()) {
            if (info.getAdName().equals(adName)) {
                return registry.dispatchAd(info, registry.createAdListener(info));
            }
        }
        return false;
    }
}
