/*
 * A lazily created shared instance that removes from the registry every ad record whose slot id
 * equals the given one.
 */
package app.base.ads.agent;

import java.util.ArrayList;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;

/**
 * Closes an ad slot: the fetched ad records of that slot are dropped.
 */
public class AdSlotManager {

    private static AdSlotManager instance;

    public static synchronized AdSlotManager getInstance() {
        if (instance == null) {
            instance = new AdSlotManager();
        }
        return instance;
    }

    public void closeSlot(String slotId) {
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        // Loops over a copy of the values, so the map itself can change during the loop.
        for (AdInfo info : new ArrayList<AdInfo>(registry.adItems.values())) {
            if (info.getSlotId().equals(slotId)) {
                registry.removeAd(info);
            }
        }
    }
}
