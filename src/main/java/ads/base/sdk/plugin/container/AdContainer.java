package ads.base.sdk.plugin.container;

import android.view.View;
import android.widget.FrameLayout;

import ads.base.agent.AdInfo;
import app.cache.Singleton;

/**
 * Shared base of the ad orchestrator: one instance per class, and the places an ad view is put.
 */
public abstract class AdContainer extends Singleton {

    public abstract void onAdEvent(String adName);

    public abstract void attachAdView(View view, String adName);

    public abstract FrameLayout getContainer(String adName);

    public abstract void attachAdViewWithAd(View view, String adName, AdInfo ad);
}
