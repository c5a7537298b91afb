package app.ad.interstitial;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import ads.base.agent.AdInfo;
import ads.base.agent.BaseAdProvider;
import ads.base.agent.ConfigManager;
import ads.base.core.agent.HandlerRegistry;
import app.core.AppSdkManager;

/**
 * Test helper: supplies what hidden names keep out of the app's ads, so that the app's own path runs on from there.
 */
public final class MediationAds {
    private MediationAds() {
    }

    /**
     * The provider list's meta-data key and tag are hidden: the mediation provider is named to the registry (which
     * forgets the ads and configs of earlier tests).
     */
    public static BaseAdProvider provider() {
        ConfigManager.getShared().configs.clear();
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        HandlerRegistry.classNames.clear();
        HandlerRegistry.classNames.add(MediationAdProvider.class.getName());
        registry.adProviders.clear();
        registry.loadAllProviders();
        registry.adItems.clear();
        return registry.getProviderByName(MediationAdProvider.NAME);
    }

    /** An ad config for the mediation provider (its id under the record's own, hidden, id key). */
    public static JSONObject config(int id, String name, String slot) throws JSONException {
        return new JSONObject().put(AdInfo.KEY_ID, id).put(AdInfo.KEY_NAME, name).put(AdInfo.KEY_SLOT, slot)
                .put(AdInfo.KEY_PROVIDER, MediationAdProvider.NAME).put(AdInfo.KEY_APP_ID, "test-app");
    }

    /** The config files' folder key and tags are hidden: the config is put where their reading leaves them. */
    public static void supply(JSONObject config) throws Exception {
        ConfigManager configs = ConfigManager.getShared();
        // the start read the files once (and stopped at the hidden folder key)
        for (long end = System.currentTimeMillis() + 15000; !configs.loaded && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        configs.configs.put(config.getString(AdInfo.KEY_ID), config.toString());
    }

    /** The record the app made from a supplied config, once its load ended (at BaseAdProvider's hidden source names). */
    public static AdInfo record(int id) throws InterruptedException {
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            AdInfo info = registry.getAdItem(id);
            if (info != null && info.getState() == AdInfo.STATE_FAILED) {
                return info;
            }
        }
        return registry.getAdItem(id);
    }

    /** Supplies the config and has the app fetch its ad, as at the ad module's start and on the game's updateADCfg. */
    public static AdInfo fetch(JSONObject config) throws Exception {
        supply(config);
        AppSdkManager.getInstance().refreshAdConfig();
        return record(config.getInt(AdInfo.KEY_ID));
    }
}
