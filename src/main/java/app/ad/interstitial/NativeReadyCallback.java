/*
 * Forwards a render-time layout of an AdContainer to FeedAdLoader.bindFeedAd, using the
 * container's view as the ViewGroup.
 */
package app.ad.interstitial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.model.AdContainer;
import app.ads.model.AdData;
import app.ads.model.BaseAd;

import java.util.List;

public class NativeReadyCallback implements BaseAd.RenderCallback {
    public final FeedLoadListener listener;
    public final AdData adData;

    public NativeReadyCallback(FeedLoadListener listener, AdData adData) {
        this.listener = listener;
        this.adData = adData;
    }

    @Override
    public void onLayout(AdContainer adContainer, List<View> list, FrameLayout.LayoutParams params) {
        // currentId is set before binding, so repeated layouts of the same id register only once.
        // If another id is laid out in between, returning to this id binds again.
        if (FeedAdLoader.getCurrentId(listener.loader) != listener.adInfo.getId()) {
            FeedAdLoader.setCurrentId(listener.loader, listener.adInfo.getId());
            FeedAdLoader.registerFeedAd(listener.loader, listener.activity, listener.adInfo, adData,
                    (ViewGroup) adContainer.getContainerView(), list, params);
        }
    }
}
