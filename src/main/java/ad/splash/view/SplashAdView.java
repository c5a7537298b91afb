/*
 * Builds a full-screen splash ad. initViews picks a landscape or portrait layout from
 * SplashConfig's page index, fills its text views from AdData, shows the host app's name, version
 * and icon, and adds the layout to this view. The media area is filled later, either by
 * setImageViewParams with a bitmap or by setMediaViewParams with an ad view over a background
 * loaded from a URL; both put the logo container at the bottom right. A 4-second CountDownTimer
 * held in a field is built in initViews and started from reportFailure. When it finishes, or when
 * the countdown text is tapped, onExpose runs and cancels it.
 */
package ad.splash.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.jh.app.mig.R;
import com.dranevia.view.RippleLoadingButton;

import ads.base.agent.ActivityBridge;
import ad.view.overlay.NativeAdView;
import app.ads.model.AdContainer.Builder;
import app.ads.model.AdData;
import ads.base.agent.AdInfo;
import image.cache.BitmapCache;
import app.config.xml.SplashConfig;
import app.assets.loader.DebugLog;

/**
  * splash view(开屏)
  */
public class SplashAdView extends NativeAdView {
    /**
     * Stays hidden until the first timer tick that passes the check in onTick; tapping it calls
     * onExpose.
     */
    public TextView countdownText;
    public ViewGroup rootView;
    /**
     * Created in initViews but not started there. reportFailure starts it and onExpose cancels it,
     * so it stays null if reportFailure or onExpose runs before initViews.
     */
    public CountDownTimer countDownTimer;
    /**
     * setImageViewParams and setMediaViewParams both add children here, and both also add
     * logoContainer, so only one of them should run per instance.
     */
    public RatioFrameLayout mediaView;
    public LinearLayout logoContainer;

    public SplashAdView(Context context, AdData adContainer) {
        super(context, adContainer);
    }

    @Override
    public boolean isLoaded () {
        // Makes this view fill and centre in a FrameLayout parent. The method always returns true,
        // whatever state the ad is in.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void onExpose() {
        // Cancelling first stops a running countdown from calling onExpose again through onFinish
        // after an early skip.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onExpose();
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 204);
    }

    @Override
    public void initViews() {
        /**
         * 根据pageIndex是 0 还是 不为0 设置对应的布局layout
         */
        int pageIndex = SplashConfig.getInstance().getPageIndex();
        if (pageIndex == 0) {
            // Page index 0 selects the landscape layout. Any other value, negative ones included,
            // selects the portrait layout, and the branch at the media orientation step below
            // matches this choice.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_ad_landscape, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_ad_portrait, null);
        }
        /**
         * 开屏ad的标题(title)控件
         */
        TextView adTitle = (TextView) rootView.findViewById(R.id.splash_title);
        /**
         * 跳过（countdown）文字控件
         */
        countdownText = (TextView) rootView.findViewById(R.id.splash_countdown);
        /**
         * 中间展示部分 view
         */
        mediaView = (RatioFrameLayout) rootView.findViewById(R.id.splash_media);
        /**
         * 描述（desc）文字部分
         */
        TextView adDesc = (TextView) rootView.findViewById(R.id.splash_desc);
        /**
         * 中间跳转 (jumpBtn) view
         */
        RippleLoadingButton jumpBtn = (RippleLoadingButton) rootView.findViewById(R.id.splash_button);
        // The inner button view gets its own id so the Builder below can refer to it separately
        // from the RippleLoadingButton wrapper.
        jumpBtn.getButtonView().setId(R.id.splash_button_view);
        logoContainer = new LinearLayout (getContext());
        logoContainer.setOrientation (LinearLayout.HORIZONTAL);
        logoContainer.setId (R.id.splash_logo_container);
        // The Builder takes the root layout and five child ids, and the result is kept in the
        // inherited pendingAd field. The ids must exist in both layouts, and logoContainer must
        // carry its id before this point.
        Builder builder = new Builder(rootView);
        builder.setPadding (R.id.splash_button_view);
        builder.setLeftMargin (R.id.splash_title);
        builder.setBottomMargin (R.id.splash_desc);
        builder.setRightMargin (R.id.splash_media);
        builder.setWidth (R.id.splash_logo_container);
        pendingAd = builder;
        /**
         * 广告显示位置，是竖排还是横排
         */
        if (pageIndex == 0) {
            // Orientation 0 goes with the landscape layout and 1 with the portrait layout.
            mediaView.setScreenOrientation (0);
        } else {
            mediaView.setScreenOrientation (1);
        }
        /**
         * 倒计时
         */
        countDownTimer = new CountDownTimer (4000L, 100L) {
            public void onTick (long millisUntilFinished) {
                // Integer division truncates. At 3950 ms the value is 3 and the text shows 4; at
                // 999 ms it is 0 and the text shows 1. Only a remaining time of 4000 ms or more
                // gives 4, which the check below skips.
                long time = millisUntilFinished / 1000L;
                if (countdownText != null) {
                    if (time < 4L) {
                        countdownText.setVisibility (VISIBLE);
                        countdownText.setText (Base64DecryptUtils.decrypt(new byte[]{}, 48) + (time + 1L) + HexDecryptUtils.decrypt (new byte[]{}, 74));
                    }
                }
            }

            public void onFinish () {
                // When the countdown finishes, the ad is exposed through the same path as a tap on
                // the countdown text.
                onExpose ();
            }
        };
        View ad_logo = rootView.findViewById(R.id.splash_ad_logo);
        ad_logo.setBackgroundColor (Color.WHITE);
        ad_logo.setPadding (0, 0, 0, 0);
        // The cast needs the logo's parent in both layouts to be a FrameLayout; any other parent
        // type throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ad_logo.getLayoutParams ();
        layoutParams.setMargins(0, 0, 0, 0);
        ad_logo.setLayoutParams (layoutParams);
        // The logo is registered before the adData check, so it is in childViews even when the
        // method returns early.
        childViews.add (ad_logo);
        // With no ad data, initViews returns here. The root layout is then never added to this
        // view and no listeners are set, but the timer already exists.
        if (adData == null) {
            return;
        }
        /**
         * 设置中间跳转部分颜色
         */
        if (jumpBtn != null) {
            jumpBtn.setButtonColor(Color.parseColor(HexDecryptUtils
                    .decrypt(new byte[]{}, 84)));
            jumpBtn.setRipplesColor(Color.parseColor(HexDecryptUtils
                    .decrypt(new byte[]{}, 172)));
        }

        String title = "";
        String jumpText = "";
        String description = "";
        // Empty or null values leave the defaults of empty strings, or take the fallback strings
        // from the helper.
        if (!TextUtils.isEmpty(adData.getAdTitle ())) {
            title = adData.getAdTitle ();
        }
        if (!TextUtils.isEmpty(adData.getAdId())) {
            jumpText = adData.getAdId();
        } else {
            jumpText = HexDecryptUtils.decrypt(new byte[]{}, 255);
        }
        if (!TextUtils.isEmpty (adData.getAdDesc())) {
            description = adData.getAdDesc();
        } else {
            description = HexDecryptUtils.decrypt(new byte[]{}, 24);
        }

        /**
         * 显示ad的标题 (title)
         */
        if (adTitle != null) {
            if (!TextUtils.isEmpty (jumpText)) {
                adTitle.setText (jumpText);
            }
        }
        /**
         * 中间描述（desc）文字
         */
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(jumpText)) {
            //nothing
        } else {
            // The description view prefers the non-empty title and falls back to jumpText. It only
            // becomes visible when at least one of the two has text.
            String desc = "";
            if (TextUtils.isEmpty(title)) {
                desc = jumpText;
            } else {
                desc = title;
            }
            adDesc.setVisibility (View.VISIBLE);
            adDesc.setText (desc);
        }
        /**
         * 中间部分
         */
        childViews.add(mediaView);
        /**
         * 中间 跳转 (jmpBtn)部分
         */
        childViews.add(jumpBtn);
        // The button label takes the description from the ad, or the fallback when the ad has
        // none, not the text used in the description view above.
        jumpBtn.getButtonView().setText(description);

        // Needs rootView to be set, which happened at the start of this method.
        showAppInfo();
        setListener(jumpBtn);
        /**
         * 日志
         */
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 212));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The root layout fills this view and is added last, after every child and listener has
        // been set up.
        addView(rootView, layoutParams1);
    }

    /**
     * Reads the host app's own package entry, so the package normally exists. Only
     * NameNotFoundException is caught, and then the three views keep their layout contents.
     */
    public final void showAppInfo () {
      TextView appName = (TextView) rootView.findViewById(R.id.splash_app_name);
      TextView appVersion = (TextView) rootView.findViewById(R.id.splash_app_version);
      ImageView appIcon = (ImageView) rootView.findViewById(R.id.splash_app_icon);
      try {
        PackageManager packageManager = getContext ().getPackageManager ();
        PackageInfo packageInfo = packageManager.getPackageInfo (getContext ().getPackageName (), 0);
        int labelRes = packageInfo.applicationInfo.labelRes;
        appName.setText (getContext ().getResources ().getString (labelRes));
        appVersion.setText (packageInfo.versionName);
        appIcon.setImageDrawable (packageInfo.applicationInfo.loadIcon (packageManager));
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace ();
      }
    }

    /**
     * With a bitmap, it is shown directly. Otherwise an empty image view is added and filled once
     * the URL loads. In both cases the mask is added after the image, so it draws on top of it.
     */
    public final void setMediaImage(RatioFrameLayout parent, Bitmap bitmap) {
    	if (bitmap != null) {
        	ImageView backgrounImage = createImageView(getContext(), bitmap);
        	parent.addView (backgrounImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        	ImageView maskView = new ImageView (getContext());
        	maskView.setScaleType (ImageView.ScaleType.FIT_XY);
        	maskView.setImageResource (R.drawable.splash_media_mask);
        	parent.addView (maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	} else {
    		// When there is no bitmap and the URL is null or empty, nothing is added and only the
    		// closing log line runs.
    		String url = getImageUrl ();
    	    if (!TextUtils.isEmpty (url)) {
    	      final ImageView background = createImageView (getContext (), null);
              parent.addView (background, new FrameLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

              ImageView maskView = new ImageView (getContext ());
              maskView.setScaleType (ImageView.ScaleType.FIT_XY);
              maskView.setImageResource (R.drawable.splash_media_mask);
              parent.addView (maskView, new FrameLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
              loadImage(url, new BitmapCache.ImageLoadListener() {
    	    	  @Override
    	    	  public void onError(String imageUrl, String errorMessage) {
    	    		 DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 146) + errorMessage);
    	    	  }

    	    	  @Override
    	    	  public void onSuccess(String imageUrl, final Bitmap avatar) {
    	    		  // A load that finishes with adController null is dropped without touching
    	    		  // the view.
    	    		  if (adController == null) {
    	                DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 110));
    	                return;
    	              }

    	              if (avatar == null) {
    	                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 179));
    	              } else {
    	                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 250));
    	            	background.setImageBitmap(avatar);
    	              }
    	          }
      	      });
    	    }
    	}
    	// Runs on every path, before any async load has finished.
    	DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 248));
    }

    @Override
    public void reportFailure(ActivityBridge adData, String message) {
      super.reportFailure(adData, message);
      if (countDownTimer != null) {
        // A failure report starts the countdown, so the splash exposes itself after about four
        // seconds.
        countDownTimer.start();
      }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
      // A null bitmap takes the fallback path when adController reports an error code other than
      // -1. Otherwise it reports LOAD_FAILED with a stored parameter and the retry count. Either
      // way initDone becomes false and nothing is added to the media area.
      if (bitmap == null) {
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 33));
        int errorCode = adController.getErrorCode();
        if (errorCode != -1) {
        	adController.showFallback(Base64DecryptUtils.decrypt(new byte[]{}, 197), "");
        } else { 
        	String reason = adController.getParam (HexDecryptUtils.decrypt (new byte[]{}, 40));
        	AdInfo.reportFailure (reason, AdInfo.Reason.LOAD_FAILED, adController.getRetryCount());
        }
        initDone = false;
        return;
      }
      ImageView imageView = new ImageView (getContext());
      imageView.setScaleType (ImageView.ScaleType.FIT_CENTER);
      imageView.setImageBitmap (bitmap);
      imageView.setId (R.id.splash_image);
      final int imageWidth = bitmap.getWidth ();
      final int imageHeight = bitmap.getHeight ();
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      layoutParams.gravity = Gravity.CENTER;

      // Images under 150 px on either side keep their own pixel size, centred, instead of being
      // stretched to fill the area.
      if (imageWidth < 150.0f || imageHeight < 150.0f) {
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
      }

      // Only landscape bitmaps change the ratio; a 1200x600 bitmap gives 2.0. Square and portrait
      // bitmaps keep the media view's existing ratio.
      if (imageWidth > imageHeight) {
        float ratio = imageWidth * 1.0f / imageHeight;
        mediaView.setRatio (ratio);
      }
      mediaView.addView (imageView, layoutParams);
      FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      // Added after the image, so the logo draws above it at the bottom right.
      mediaView.addView (logoContainer, logoParams);
      setGGLogo (logoContainer);
    }
    @Override
    public void setMediaViewParams (View adView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Fixes the area at about 1.333, whatever the size of the ad view.
        float ratio = 4.0f / 3.0f;
        mediaView.setRatio (ratio);
        DebugLog.logDebugTagged (HexDecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 186) + ratio);
        // Passing null makes setMediaImage use the image URL. The background and mask are added
        // before adView, so the ad view and then the logo draw on top of them.
        setMediaImage(mediaView, null);
        mediaView.addView (adView, layoutParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView (logoContainer, logoParams);
        setGGLogo (logoContainer);
    }
    private void setListener(RippleLoadingButton jumpBtn) {
    	/**
         * 中间跳转部分监听 RippleLoadingButton
         */
        setOnClickListener (new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the countdown text skips the ad by calling onExpose, which also cancels the
        // timer.
        countdownText.setOnClickListener (new OnClickListener () {
            @Override
            public void onClick (View v) {
              onExpose ();
            }
        });
        // The download handling is attached to the inner button view, not the RippleLoadingButton
        // wrapper.
        setDownloadListener (jumpBtn.getButtonView ());
    }
}
