/*
 * Drives a banner ad from data to screen and tracks what happens to it. showBanner and refreshAd
 * build a BannerAdView on the main thread and register this controller as its listener. onAdShown
 * then puts that view into the caller's container, adds an AdMarkView and starts a
 * ViewExposureTracker whose callback reports the impression. Clicks, close, pause and resume
 * arrive as listener callbacks. They go to the click handler, the event tracker and the caller's
 * BannerInteractionListener. A dismiss or render failure clears that listener, so it is told at
 * most once through those paths.
 */
package ads.banner.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.banner.BannerAdView;
import adui.core.view.widget.impl.mark.AdMarkView;

import ads.sdk.core.internal.impl.click.AdClickHandler;
import app.ad.overlay.ViewExposureTracker;
import ad.report.monitor.AdContainer;
import ad.report.monitor.AdTrackingParams;
import app.util.DebugLog;
import app.util.ViewUtils;
import app.analytics.AnalyticsReporter;
import app.reflect.DeviceInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

public class BannerAdController2 implements BannerAdView.BannerListener, AdMarkView.AdMarkShownListener {
	public Context context;
	public float scale;
	public Handler mainHandler;
	public ViewGroup container;
	public BannerAdView contentView;
	public AdMarkView bannerView;
	public BaseAdInfo adInfo;
	public BannerAd.BannerInteractionListener listener;
	public ViewExposureTracker refreshTask;
	public AdContainer<BaseAdInfo> eventTracker;
	public AdClickHandler<BaseAdInfo> clickHandler;
	/**
	 * Stays false for the first banner so it is swapped in directly; refreshAd sets it true, after
	 * which each new view slides in.
	 */
	public boolean slideEnabled;
	/**
	 * Set in showBanner and passed to both analytics reports as the start of this display.
	 */
	public long startTime = 0L;
	
	public BannerAdController2(Context context, AdContainer<BaseAdInfo> eventRecord) {
		// The application context is kept, so the controller does not hold on to the passed
		// context, such as an Activity.
		this.context = context.getApplicationContext();
		this.eventTracker = eventRecord;
		// Bound to the main looper, so every posted step and the exposure tracker run on the UI
		// thread whatever thread calls in.
		mainHandler = new Handler(Looper.getMainLooper());
		clickHandler = new AdClickHandler<BaseAdInfo>(this.context, eventRecord);
	}
	
	public void showBanner(final Activity activity, final BaseAdInfo adInfo, final ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
		startTime = System.currentTimeMillis();
		DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 152));
		this.adInfo = adInfo;
		this.listener = listener;
		// A missing ad fails right away through notifyRenderFail, which also clears the listener;
		// no view is built.
		if (adInfo == null) {
			notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
			DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 46));
			return;
		}
		adInfo.setLaunchActivity(activity);
		this.scale = scale;
		this.container = container;
		// Only builds the view and wires callbacks here; attaching it to the container happens
		// later in onAdShown.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 255));
					contentView = new BannerAdView(context);
					contentView.setViewListener(BannerAdController2.this);
					contentView.setAdInfo(adInfo);
				} catch (Exception e) {
					DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 199), e);
					onAdFailed();
				}
			}
		});
	}
	
	public void refreshAd(final BaseAdInfo adInfo) {
		DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 46));
		// Refresh needs an earlier successful showBanner (container and contentView set);
		// otherwise it only logs which of the three is null.
		if (container == null || adInfo == null || contentView == null) {
			DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 170), 
					new StringBuilder().append(HexDecryptUtils.decrypt(new byte[]{}, 42)).append(container == null).append(HexDecryptUtils.decrypt(new byte[]{}, 132)).append(adInfo == null).append(HexDecryptUtils.decrypt(new byte[]{}, 40)).append(contentView == null).toString());
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Set before building the view, so the later addContentView for this ad takes
					// the slide path.
					slideEnabled = true;
					BannerAdView adView = new BannerAdView(context);
					adView.setViewListener(BannerAdController2.this);
					adView.setAdInfo(adInfo);
					// contentView is not replaced here; slideIn swaps it once the animation ends
					// or is cancelled.
					BannerAdController2.this.adInfo = adInfo;
				} catch (Exception e) {
					DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 123), e);
					onAdFailed();
				}
			}
		});
	}
	
	@Override
	public void onAdFailed() {
		DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 247));
		// Unlike notifyRenderFail, this keeps the listener, so a later failure can be reported
		// again.
		AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 215), startTime, HexDecryptUtils.decrypt(new byte[]{}, 167));
		if (listener != null) {
			listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG); 
		}
	}
	
	@Override
	public void onClose() {
		DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 48));
		eventTracker.sendMonitorAsync(AdEvent.CLOSE, adInfo, null);
		// Dismiss is sent before destroy, so the listener hears it before the container is
		// cleared.
		notifyDismiss();
		destroy();
	}
	
	@Override
	public void onAdPause() {
		DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 100));
		if (refreshTask != null) {
			mainHandler.removeCallbacks(refreshTask);
		}
	}
	
	@Override
	public void onAdResume() {
		DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 78));
		if (refreshTask != null) {
			// Removing first keeps at most one pending run of the tracker in the queue before it
			// restarts.
			mainHandler.removeCallbacks(refreshTask);
			mainHandler.post(refreshTask);
		}
	}
	
	public final void reportShow() {
		DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 58), 
				Base64DecryptUtils.decrypt(new byte[]{}, 168));
		eventTracker.sendMonitor(AdEvent.VIEW, adInfo);
		BannerAd.BannerInteractionListener listener = this.listener;
		if (listener != null) {
			listener.onAdShow();
		}
	}
	
	public final void reportClick() {
		DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 99), 
				HexDecryptUtils.decrypt(new byte[]{}, 50));
		BannerAd.BannerInteractionListener listener = this.listener;
		if (listener != null) {
			listener.onAdClick();
		}
	}
	
	// Slides the current view out to the left while the new one slides in from the right
	public final void slideIn(final BannerAdView adView) {
		DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 208));
		if (contentView == null) {
			DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 49), 
					Base64DecryptUtils.decrypt(new byte[]{}, 155));
			return;
		}
		// The smaller screen dimension serves as the slide distance, both for the exit and for the
		// entry.
		int offset = DeviceInfo.getMinScreenSize(context);
		// The old view moves from wherever it currently sits to -offset; for an offset of 1080 it
		// ends 1080 px left.
		ObjectAnimator animatorOut = ObjectAnimator.ofFloat(contentView, Base64DecryptUtils.decrypt(new byte[]{}, 151), contentView.getTranslationX(), -offset);
		// The new view starts offset to the right, matching the translation addContentView gave
		// it, and moves to 0.
		ObjectAnimator animatorIn = ObjectAnimator.ofFloat(adView, Base64DecryptUtils.decrypt(new byte[]{}, 76), 
				offset, 0);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorOut, animatorIn);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (contentView != null) {
					contentView.stopAnimations();
				}
				// contentView is swapped only here or on cancel, so a further refresh during the
				// slide still animates the old view.
				contentView = adView;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				contentView = adView;
			}
		});
		animatorSet.start();
	}
	
	@Override
	public void onAdClick(View clickView, AdTrackingParams trackingParams) {
		ClickAreaType clickType = ViewUtils.getClickAreaType(clickView);
		// A click the handler rejects is dropped before any monitoring, handling or listener call.
		if (!clickHandler.isClickAllowed(adInfo, clickType)) {
			return;
		} 
		DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 24));
		// The click is logged first, then the handler acts on it, then the caller is told.
		eventTracker.sendMonitorAsync(AdEvent.CLICK, adInfo, trackingParams);
		clickHandler.onAdClick(adInfo, clickType);
		reportClick();
	}
	
	public final void notifyRenderFail(int errorCode, String errorMsg) {
		String result = Base64DecryptUtils.decrypt(new byte[]{}, 189) + errorCode + HexDecryptUtils.decrypt(new byte[]{}, 128) + errorMsg;
		DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 45), result);
		if (listener != null) {
			listener.onRenderFail(errorCode, errorMsg);
			// Clearing the listener means later success, show or dismiss callbacks are not sent
			// after a render failure.
			listener = null;
		}
	}
	
	public final void addContentView(BannerAdView adView) {
		DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 129));
		// -1 is MATCH_PARENT, so the banner fills the container both ways.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
		if (!slideEnabled) {
			container.removeAllViews();
			container.addView(adView, param);
		} else {						
			// Placed fully off screen to the right first, so it does not show at its final spot
			// before slideIn runs.
			adView.setTranslationX(DeviceInfo.getMinScreenSize(context));
			container.removeAllViews();
			container.addView(adView, param);
			slideIn(adView);
		}			
		// Keep the scale within range before applying it
		BigDecimal targetScale = BigDecimal.valueOf(scale);
		BigDecimal min = BigDecimal.valueOf(0.0);
		BigDecimal max = BigDecimal.valueOf(1.0);
		// Out-of-range values are fixed in the field itself: -0.2 becomes 0.01 and 1.5 becomes 1,
		// while 0 and 0.6 stay as they are.
		if (targetScale.compareTo(min) < 0) {
			this.scale = 0.01f;
		}
		if (targetScale.compareTo(max) > 0) {
			this.scale = 1;
		}
		// Scaling applies to the banner root only, not to the view attached to the container.
		if (adView.getBannerRoot() != null) {
			adView.getBannerRoot().setScaleX(scale);
			adView.getBannerRoot().setScaleY(scale);
		}
	}	
	
	public final void notifyDismiss() {
		DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 57));
		if (listener != null) {
			listener.onAdDismiss();
			// Cleared after one call, so a second close or a dismiss after a failure never reaches
			// the caller.
			listener = null;					
		}
	}
	
	@Override
	public void onAdShown(BannerAdView adView) {
		DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 91), 
				Base64DecryptUtils.decrypt(new byte[]{}, 24));
		AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 7), startTime, "");
		if (container != null) {
			addContentView(adView);
			// Any AdMarkView left from an earlier show is removed, so the container holds only
			// one.
			bannerView = findBannerView(container);
			if (bannerView != null) {
				container.removeView(bannerView);
			}
			bannerView = new AdMarkView(container);
			// A new tracker replaces the field each time; pause, resume and destroy act on this
			// latest one, and its callback reports the impression.
			refreshTask = new ViewExposureTracker(mainHandler, container, new ViewExposureTracker.ExposureListener() {
				@Override
				public void onAdShow() {
					reportShow();
				}					
			});
			bannerView.setOnShownListener(this);
			container.addView(bannerView);
		}
		if (listener != null) {
			// The caller learns of success even when no container was set and nothing was
			// attached.
			listener.onRenderSuccess();
		}
	}
	
	public void destroy() {
		DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 181));
		if (refreshTask != null) {
			// Pending exposure checks are dropped so no impression is reported after teardown.
			mainHandler.removeCallbacks(refreshTask);
		}			
		if (container != null) {
			container.removeAllViews();
		}
		clickHandler.unregisterReceivers();
		// The listener is not cleared here; onClose clears it through notifyDismiss first.
		contentView = null;
	}

	public ViewGroup getContainer() {
		return container;
	}	

	/**
	 * Returns the first AdMarkView among direct children only, or null if there is none.
	 */
	public AdMarkView findBannerView(ViewGroup container) {
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View view = container.getChildAt(i);
			if (view instanceof AdMarkView) {
				return (AdMarkView) view;
			}
		}
		return null;
	}
}
