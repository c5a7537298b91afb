/*
 * Forwards a group layout to FeedAdLoader.bindFeedAd with the given container. It shares the
 * loader's currentId with NativeReadyCallback, so a bind through either one stops the other from
 * binding the same id again.
 */
package app.ad.interstitial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.model.AdData;
import app.ads.model.BaseAd;

import java.util.List;

public class ViewReadyCallback implements BaseAd.GroupCallback {
    public final FeedLoadListener listener;
    public final AdData adData;

    public ViewReadyCallback(FeedLoadListener listener, AdData adData) {
        this.listener = listener;
        this.adData = adData;
    }

    @Override
    public void onGroupLayout(ViewGroup container, List<View> list, FrameLayout.LayoutParams params) {
        if (FeedAdLoader.getCurrentId(listener.loader) != listener.adInfo.getId()) {
            FeedAdLoader.setCurrentId(listener.loader, listener.adInfo.getId());
            FeedAdLoader.registerFeedAd(listener.loader, listener.activity, listener.adInfo, adData, container, list, params);
        }
    }
}
