/*
 * When the AdInfo triggers a retry, destroys the feed ad stored in the loader for this request.
 */
package app.ad.interstitial;

import ads.base.agent.AdInfo;

public class ReloadCallback implements AdInfo.AdDestroyCallback {
    public final FeedLoadListener listener;

    public ReloadCallback(FeedLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRetry() {
        listener.loader.destroyAd(listener.adInfo);
    }
}
