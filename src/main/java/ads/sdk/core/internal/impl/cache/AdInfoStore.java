package ads.sdk.core.internal.impl.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Ads handed to the SDK's own screens (landing page, reward video) by id.
 */
public class AdInfoStore {

    public static final ConcurrentHashMap<Long, BaseAdInfo> ads = new ConcurrentHashMap<>();

    public static void put(long id, BaseAdInfo adInfo) {
        if (adInfo != null) {
            ads.put(id, adInfo);
        }
    }

    public static BaseAdInfo get(long id) {
        return ads.get(id);
    }
}
