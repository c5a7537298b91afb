/*
 * Shows a native ad whose id comes in the launching intent, and lets the user leave only through a
 * close button that appears after 15 seconds. onCreate looks up the ad data by id and hands it to
 * a CacheHandler. It also gives that handler an ActivityBridge, through which the ad view goes
 * into the top container and the handler's bottom view into the bottom container. startCountdown
 * runs the visible countdown and the delayed switch to the close button. The close handler reports
 * exposure and closing before finishing, and the back key is ignored throughout.
 */
package com.welrora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.game.mig.R;
import com.countdown.CountdownView;

import ad.sdk.core.view.splash.CacheHandler;
import ads.base.agent.ActivityBridge;
import ads.base.core.agent.HandlerRegistry;
import ads.base.agent.NativeAdProxy;
import app.ads.model.AdData;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;

public class AdCountdownActivity extends Activity {
    public static final String TAG = AdCountdownActivity.class.getSimpleName();
    
    /**
     * Read from the intent, with -1 meaning the extra was absent. Also used to find the ad's
     * registry item when the ad is closed.
     */
    public int adId;
    public AdData adItem;
    /**
     * Set to null on close, which makes any later tap on the close button do nothing.
     */
    public CacheHandler adLoader;
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;
    public CountdownView countdownView;
    public ImageView closeButton;

    // Accessors used by the inner classes
    public static LinearLayout getTopContainer(AdCountdownActivity activity) {
        return activity.topContainer;
    }
    
    public static CacheHandler getAdLoader(AdCountdownActivity activity) {
        return activity.adLoader;
    }
    
    public static int getAdId(AdCountdownActivity activity) {
        return activity.adId;
    }
    
    public static CountdownView getCountdownView(AdCountdownActivity activity) {
        return activity.countdownView;
    }
    
    public static CacheHandler setAdLoader(AdCountdownActivity activity, CacheHandler loader) {
        activity.adLoader = loader;
        return loader;
    }
    
    public static LinearLayout getBottomContainer(AdCountdownActivity activity) {
        return activity.bottomContainer;
    }
    
    public static ImageView getCloseButton(AdCountdownActivity activity) {
        return activity.closeButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        DebugLog.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 56));
        
        setContentView(R.layout.cpb);
        
        Intent intent = getIntent();
        this.adId = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 13), -1);
        
        // Without an id there is no ad to show, so the activity finishes before any view or
        // handler is set up.
        if (this.adId == -1) {
            DebugLog.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 206));
            this.finish();
        } else {
            this.adItem = (AdData) NativeAdProxy.getInstance().getNativeDataById(this.adId);
            this.adLoader = new CacheHandler(this, this.adItem);
            this.topContainer = (LinearLayout) this.findViewById(R.id.ct5);
            this.bottomContainer = (LinearLayout) this.findViewById(R.id.msr);
            this.countdownView = (CountdownView) this.findViewById(R.id.p1j);
            this.closeButton = (ImageView) this.findViewById(R.id.drg);
            
            this.adLoader.onAdBound(new ActivityBridge() {
                @Override
                public Activity getActivity() {
                    return AdCountdownActivity.this;
                }
                
                @Override
                public void showView(View view, String tag) {
                    // A view without layout params gets match-parent in both directions; existing
                    // params are kept.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(-1, -1);
                    }
                    view.setLayoutParams(params);
                    // Both containers are emptied first, so a repeated showView replaces the
                    // previous views instead of stacking them.
                    AdCountdownActivity.getTopContainer(AdCountdownActivity.this).removeAllViews();
                    AdCountdownActivity.getTopContainer(AdCountdownActivity.this).addView(view);
                    AdCountdownActivity.getBottomContainer(AdCountdownActivity.this).removeAllViews();
                    AdCountdownActivity.getBottomContainer(AdCountdownActivity.this).addView(AdCountdownActivity.getAdLoader(AdCountdownActivity.this).getBottomView());
                }
            });
            
            this.startCountdown();
        }
    }

    public final void startCountdown() {
        // After 15000 ms the close button becomes visible and the countdown is hidden, which lines
        // up with the 15000 ms length given to the countdown below.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdCountdownActivity.getCloseButton(AdCountdownActivity.this).setVisibility(0);
                AdCountdownActivity.getCountdownView(AdCountdownActivity.this).setVisibility(8);
            }
        }, 15000L);
        
        this.countdownView.setVisibility(0);
        // Queued on the view's message queue, so the countdown starts after onCreate has returned
        // rather than during it.
        this.countdownView.post(new Runnable() {
            @Override
            public void run() {
                AdCountdownActivity.getCountdownView(AdCountdownActivity.this).setTimeLength(15000L);
                AdCountdownActivity.getCountdownView(AdCountdownActivity.this).start(15L);
            }
        });
        
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The null check, together with setAdLoader(null) below, makes the close
                    // sequence run once. Exposure is reported, the registry item for adId is told
                    // the ad closed, and then the activity finishes.
                    if (AdCountdownActivity.getAdLoader(AdCountdownActivity.this) != null) {
                        AdCountdownActivity.getAdLoader(AdCountdownActivity.this).onExpose();
                        HandlerRegistry.getInstance().getAdItem(AdCountdownActivity.getAdId(AdCountdownActivity.this)).notifyClosed();
                        AdCountdownActivity.setAdLoader(AdCountdownActivity.this, (CacheHandler) null);
                        AdCountdownActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Left empty so the back key never closes the ad; the close button is the only way out here.
     */
    @Override
    public void onBackPressed() {
    }
}
