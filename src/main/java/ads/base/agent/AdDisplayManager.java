package ads.base.agent;

import android.widget.FrameLayout;

import java.util.ArrayList;

import ads.base.core.agent.HandlerRegistry;

/**
 * Closes what the game asks to close: every ad shown under a name, or one native ad.
 */
public class AdDisplayManager {

    private static AdDisplayManager instance;

    public static synchronized AdDisplayManager getInstance() {
        if (instance == null) {
            instance = new AdDisplayManager();
        }
        return instance;
    }

    /** Closes the ads fetched under that name and empties their container. */
    public void hideAd(String adName) {
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        for (AdInfo info : new ArrayList<AdInfo>(registry.adItems.values())) {
            if (info.getAdName().equals(adName)) {
                info.closeAd();
            }
        }
        registry.reportAdEvent(adName);
        FrameLayout container = registry.getContainer(adName);
        if (container != null) {
            container.removeAllViews();
        }
    }

    /** Closes one native ad. */
    public void dismissAd(AdInfo ad) {
        if (ad == null) {
            return;
        }
        NativeAdProxy.getInstance().closeNativeAdById(ad.getId());
        ad.closeAd();
    }
}
