package ads.base.agent;

import ads.base.core.agent.HandlerRegistry;

/**
 * Answers whether an ad is loaded and waiting, and lets a slot controller give its ad back.
 */
public class CacheHandler {

    private static CacheHandler instance;

    public static synchronized CacheHandler getInstance() {
        if (instance == null) {
            instance = new CacheHandler();
        }
        return instance;
    }

    /** True when an ad fetched under that name is loaded and not shown yet. */
    public boolean isReady(String adName) {
        for (AdInfo info : HandlerRegistry.getInstance3().adItems.values()) {
            if (info.getAdName().equals(adName) && info.getState() == AdInfo.LOADED) {
                return true;
            }
        }
        return false;
    }

    /** The controller is done with its ad: the record is dropped. */
    public void remove(AdController controller) {
        if (controller != null && controller.getAdObject() != null) {
            HandlerRegistry.getInstance3().removeAd(controller.getAdObject());
        }
    }
}
