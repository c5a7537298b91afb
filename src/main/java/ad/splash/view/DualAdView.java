/*
 * Lays the popup views of several ads out in one horizontal row and treats them as a single ad.
 * The constructor builds a popup for each listed id whose ad is native data. onAdBound gives each
 * popup a wrapping bridge that adds the popup to the row and shows the row through the real
 * bridge. Clicks and exposes go to every popup, and an expose also takes the row off the screen
 * and calls the close listener.
 */
package ad.splash.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ad.view.overlay.AdInteractionListener;
import ad.view.overlay.CloseListener;
import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;
import app.ads.model.AdData;
import app.ads.model.BaseAd;

import java.util.ArrayList;
import java.util.List;

/** Two popup ads side by side (the ads whose ids the show string lists), shown and closed together. */
public class DualAdView extends LinearLayout implements AdInteractionListener {
    public final List<AdPopupView> adViews = new ArrayList<AdPopupView>();
    public CloseListener closeListener;

    /**
     * Ads that are not AdData get no popup; if none qualify, the row stays empty and onAdBound
     * binds nothing.
     */
    public DualAdView(Context context, String adIds) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (AdInfo info : HandlerRegistry.getInstance3().getAdsByIds(adIds)) {
            BaseAd ad = HandlerRegistry.getInstance3().getBaseAd(info);
            if (ad instanceof AdData) {
                adViews.add(new AdPopupView(context, (AdData) ad));
            }
        }
    }

    @Override
    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick() {
        for (AdPopupView view : adViews) {
            view.onClick();
        }
    }

    @Override
    public void onExpose() {
        for (AdPopupView view : adViews) {
            view.onExpose();
        }
        // The row is removed only after every popup has heard the expose. The listener is then
        // cleared, so a repeated expose does not report a second close.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
    }

    // Each half is shown in this view; this view is shown through the bridge with the first half
    @Override
    public void onAdBound(final ActivityBridge bridge) {
        ActivityBridge half = new ActivityBridge() {
            @Override
            public void showView(View view, String type) {
                if (view.getParent() == null) {
                    // A width of 0 with weight 1 splits the row evenly, so two popups get half
                    // each.
                    addView(view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
                // Only a row without a parent is passed to the real bridge; once it has one, later
                // popups only add themselves to it.
                if (getParent() == null) {
                    bridge.showView(DualAdView.this, type);
                }
            }

            @Override
            public Activity getActivity() {
                return bridge.getActivity();
            }
        };
        for (AdPopupView view : adViews) {
            view.onAdBound(half);
        }
    }
}
