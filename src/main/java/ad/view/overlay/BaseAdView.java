package ad.view.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import app.ads.model.AdContainer;
import app.ads.model.AdData;
import app.assets.loader.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the house native ad views: holds the ad's data and record, builds the views (initViews) when made,
 * and shows them through the bridge once its media is ready.
 */
public abstract class BaseAdView extends FrameLayout implements AdInteractionListener {
    public AdData adData;
    public AdInfo adController;
    // The ids of the title, description, media, logo row and call-to-action, for the SDK's layout callback
    public AdContainer.Builder pendingAd;
    // The views that take the ad's clicks
    public List<View> childViews = new ArrayList<View>();
    // Set once the media (SDK view or image) is in place
    public boolean enabled;
    public boolean initDone;
    public Animator animator;
    public Bitmap coverImage;
    public CloseListener closeListener;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, AdData data) {
        super(context, attrs, defStyleAttr);
        adData = data;
        if (data != null) {
            adController = data.getController();
        }
        initViews();
    }

    public abstract boolean isLoaded();

    public abstract void initViews();

    public abstract String getAdType();

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    public abstract void setViewCallback(AdContainer container);

    public abstract void setAdResources(ActivityBridge bridge);

    public abstract void renderAd(ActivityBridge bridge);

    public abstract void reportFailure(ActivityBridge bridge, String viewState);

    @Override
    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onAdBound(ActivityBridge bridge) {
        // Media not ready yet: the image load under way shows the view when it arrives
        if (enabled) {
            renderAd(bridge);
        }
    }

    // A click the SDK relays: the SDK reports it, subclasses react to it
    @Override
    public void onClick() {
    }

    /** Closes the ad's view (whoever closes the ad record reports the close). */
    @Override
    public void onExpose() {
        destroy(0);
    }

    public void closeAd() {
        onExpose();
    }

    /** Takes the view off the screen after delay ms and lets go of it. */
    public void destroy(int delay) {
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(BaseAdView.this);
                }
                if (closeListener != null) {
                    closeListener.onClose();
                    closeListener = null;
                }
            }
        };
        if (delay > 0) {
            MainHandler.postDelayed(remove, delay);
        } else {
            remove.run();
        }
    }
}
