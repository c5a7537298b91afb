/*
 * Builds and sizes a native splash-ad view on top of the overlay base class. initViews runs first:
 * chooseLayoutRes picks a layout from the controller's layout type, the screen size is read, the
 * layout is inflated, its child views are bound and filled with ad text, and the clickable views
 * and the AdContainer builder are registered. isLoaded then reads size and margins from controller
 * config, fits them to the screen, resizes views for the chosen layout and applies the frame
 * params. setImageViewParams or setMediaViewParams put the creative into mediaView. rgbBitmap is
 * shared by the image paths and onExpose, which recycles it.
 */
package app.ads.base.view.splash;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.base.agent.ActivityBridge;
import app.ads.model.AdContainer;
import app.ads.model.AdData;
import image.cache.BitmapCache;
import app.assets.loader.DebugLog;
import app.util.ui.DensityUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.jh.zmcpd.mig.R;

/**
 * Splash variant of the overlay NativeAdView; it has the same simple name as its superclass, so
 * the superclass is written fully qualified.
 */
public class NativeAdView extends ad.view.overlay.NativeAdView {
    /**
     * Display size in pixels, set in initViews and read by isLoaded to keep the ad on screen, so
     * initViews must run before isLoaded.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Layout resource chosen by chooseLayoutRes and inflated in initViews.
     */
    public int layoutResId;
    /**
     * Layout type in the range 0 to 6 after chooseLayoutRes, which maps any other value to 0;
     * isLoaded branches on it.
     */
    public int layoutType;
    /**
     * Frame size and offsets computed in isLoaded and reported as metrics once the params are
     * applied.
     */
    public int adWidth;
    public int adHeight;
    public int marginTop;
    public int marginLeft;
    public ViewGroup rootView;
    public RatioFrameLayout mediaView;
    public ImageView clickOverlay;
    public LinearLayout logoLayout;
    public TextView ctaView;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * RGB_565 copy or loaded cover bitmap that onExpose recycles and clears.
     */
    public Bitmap rgbBitmap;

    /**
     * Création d'un objet nativeAdView.
     *
     * @param context Context.
     * @param adData  Une instance de AdData.
     */
    public NativeAdView(Context context, AdData adData) {
        super(context, adData);
    }

    @Override
    public boolean isLoaded() {
        // Any exception in this block, such as a config value that is not an integer, goes to the
        // catch, which reports an error and returns false.
        try {
            DebugLog.logDebugTagged(
                    HexDecryptUtils.decrypt(new byte[]{}, 219),
                    Base64DecryptUtils.decrypt(new byte[]{}, 25) + adController
                            .getCurrentActivity()
            );
            // Integer.parseInt throws on a null or non-numeric config value, so a missing key
            // makes isLoaded return false.
            adWidth = Integer.parseInt(adController
                    .getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 143)));
            marginLeft = Integer.parseInt(adController
                    .getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 132)));
            marginTop = Integer.parseInt(
                    adController.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
            // The ad is square, so a box that would run past the bottom is shrunk to the remaining
            // height and centred horizontally. With a 1080x1920 screen, marginTop 1200 and adWidth
            // 900, 2100 > 1920, so adWidth becomes 720 and marginLeft (1080 - 720) / 2 = 180.
            if (marginTop + adWidth > screenHeight && marginTop <= screenHeight) {
                adWidth = screenHeight - marginTop;
                marginLeft = (screenWidth - adWidth) / 2;
            } else if (marginTop > screenHeight) {
                // A top margin beyond the screen cannot be fitted: an error is reported, the view
                // is disabled and no params are applied.
                adController.reportAdError(
                        Base64DecryptUtils.decrypt(new byte[]{}, 12),
                        HexDecryptUtils.decrypt(new byte[]{}, 17), "", ""
                );
                enabled = false;
                return false;
            }
            // Height follows width for every layout except 1, which uses the screen size, and 3,
            // which resets it to three quarters of the width.
            adHeight = adWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
            params.topMargin = marginTop;
            params.leftMargin = marginLeft;

            // Layouts 4 to 6 size the call-to-action from the ad width. They start from its
            // current params, so a case that leaves a value unchanged keeps the inflated size.
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams ctaParams = ctaView.getLayoutParams();
                int ctaWidth;
                int ctaHeight;
                ctaWidth = ctaParams.width;
                ctaHeight = ctaParams.height;
                switch (layoutType) {
                    case 4:
                        // With adWidth 700 this gives ctaWidth 300 and ctaHeight 300 * 4 / 9 = 133
                        // after integer division.
                        ctaWidth = adWidth * 3 / 7;
                        ctaHeight = ctaWidth * 4 / 9;
                        break;
                    case 5:
                        // Layout 5 changes only the height; the width keeps its inflated value.
                        ctaHeight = adHeight / 6;
                        break;
                    case 6:
                        // Layout 6 also pushes mediaView down by a twentieth of the ad height. The
                        // cast throws if mediaView's params are not RelativeLayout params; that is
                        // caught here, so sizing goes on.
                        try {
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                            layoutParams.topMargin = adHeight / 20;
                            mediaView.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ctaWidth = adWidth * 3 / 7;
                        ctaHeight = ctaWidth * 4 / 9;
                        break;
                }
                // The height is only ever reduced, never enlarged, while the width is always
                // replaced.
                if (ctaParams.height > ctaHeight) {
                    ctaParams.height = ctaHeight;
                }
                ctaParams.width = ctaWidth;
                // Text size is derived from two fifths of the final height, using integer division
                // before scaling. The call-to-action is capped at 18, the subtitle uses the
                // uncapped value, and view zw8 gets five more.
                float ctaTextSize = DensityUtils.scaleToDensity(getContext(), ctaParams.height * 2 / 5);
                ctaView.setTextSize(ctaTextSize > 18 ? 18 : ctaTextSize);
                ctaView.setLayoutParams(ctaParams);
                subtitleView.setTextSize(ctaTextSize);
                // zw8 is the same id initViews binds to titleView; this lookup is null-checked
                // separately.
                TextView txMain = rootView.findViewById(R.id.zw8);
                if (txMain != null) {
                    txMain.setTextSize(ctaTextSize + 5);
                }


            } else if (layoutType == 1) {
                //full screen
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Full screen: the fields are reset as well as the params, so the reported metrics
                // show the whole screen and zero margins.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                adWidth = screenWidth;
                adHeight = screenHeight;
                marginLeft = 0;
                marginTop = 0;
                // The media box keeps a 16:9 ratio inside the full-screen frame.
                mediaView.setRatio(16 / 9f);
            } else if (layoutType == 2) {
                // keeps the computed size and margins
            } else if (layoutType == 3) {
                // params.width still equals adWidth here, so a 720 wide ad becomes 540 high, and
                // adHeight is updated for the metrics.
                params.height = adHeight = params.width * 3 / 4;
                if (titleView != null) {
                    // Text sizes are in raw pixels, scaled against a 720 pixel reference width:
                    // the title is 40 px at 720 and 20 px at 360.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 40) / 720);
                }
                if (subtitleView != null) {
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 33) / 720);
                }
                if (ctaView != null) {
                    ViewGroup.LayoutParams ctaParams = ctaView.getLayoutParams();
                    ctaParams.width = adWidth / 2;
                    // The call-to-action is half the ad width with a 110:598 height ratio; at
                    // adWidth 598 it is 299 by 110, and its text is four tenths of the scaled
                    // height.
                    ctaParams.height = adWidth * 110 / 598;
                    ctaView.setTextSize(DensityUtils.scaleToDensity(getContext(), adWidth * 110f / 598) * 4 / 10);
                    ctaView.setLayoutParams(ctaParams);
                }
                // ob2 receives the animated border drawable through Glide; this lookup is not
                // null-checked.
                ImageView ivBoder = rootView.findViewById(R.id.ob2);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(ivBoder);
            } else {
                // Reached for layout 0, which chooseLayoutRes also uses for any out-of-range type.
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 30) / 720);
                }
                if (subtitleView != null) {
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 33) / 720);
                }
                if (iconView != null) {
                    ViewGroup.LayoutParams iconParam = iconView.getLayoutParams();
                    // Square icon of adWidth * 54 / 720 pixels, so 54 px at a 720 width.
                    iconParam.height = iconParam.width = (adWidth * 18 * 3) / 720;
                    iconView.setLayoutParams(iconParam);
                }
                if (ctaView != null) {
                    ViewGroup.LayoutParams ctaParams = ctaView.getLayoutParams();
                    ctaParams.width = adWidth / 2;
                    ctaParams.height = adWidth * 110 / 598;
                    ctaView.setTextSize(DensityUtils.scaleToDensity(getContext(), adWidth * 110f / 598) * 4 / 10);
                    ctaView.setLayoutParams(ctaParams);
                }
                ImageView ivBoder = rootView.findViewById(R.id.ob2);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(ivBoder);

            }
            // The params are applied only after every branch has finished; the four reported
            // metrics are the final size and margins as strings.
            setLayoutParams(params);
            adController.reportMetric(HexDecryptUtils.decrypt(new byte[]{}, 148), adWidth + "");
            adController.reportMetric(Base64DecryptUtils.decrypt(new byte[]{}, 37), adHeight + "");
            adController.reportMetric(HexDecryptUtils.decrypt(new byte[]{}, 206), marginLeft + "");
            adController.reportMetric(HexDecryptUtils.decrypt(new byte[]{}, 242), marginTop + "");
            return true;
        } catch (Exception e) {
            // Parsing or view failures end here: an error is reported, the exception is logged
            // with the current activity, and false is returned.
            adController.reportAdError(
                    Base64DecryptUtils.decrypt(new byte[]{}, 168),
                    HexDecryptUtils.decrypt(new byte[]{}, 170), "", ""
            );
            DebugLog.logDebugWithThrowable(
                    Base64DecryptUtils.decrypt(new byte[]{}, 200),
                    Base64DecryptUtils.decrypt(new byte[]{}, 148) + adController.getCurrentActivity()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 121),
                    e
            );
            return false;
        }
    }

    @Override
    public void setImageViewParams(final Bitmap bitmap) {
        // The creative sits centred with FIT_CENTER on top of a background filled from the same
        // bitmap.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.cgu);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams imagesParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        imagesParams.gravity = Gravity.CENTER;
        // A bitmap under 150 px on either side is kept at its own size and centred instead of
        // being scaled to fill; a 100x400 image stays 100x400.
        if (width < 150 || height < 150) {
            imagesParams.width = width;
            imagesParams.height = height;
        }
        adController.reportMetric(HexDecryptUtils.decrypt(new byte[]{}, 47),
                HexDecryptUtils.decrypt(new byte[]{}, 229) + layoutType + Base64DecryptUtils.decrypt(new byte[]{}, 139) + mediaView.getRatio());
        // The mutable RGB_565 copy, not the caller's bitmap, feeds the background and is what
        // onExpose later recycles.
        rgbBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background is added before the image view, so the image is drawn on top of it.
        fillMediaWithBitmap(mediaView, rgbBitmap);
        mediaView.addView(imageView, imagesParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View videoView) {
        // The video fills the width, keeps its own height and is centred over the cover image
        // drawn behind it.
        FrameLayout.LayoutParams videoParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        videoParam.gravity = Gravity.CENTER;
        fillMediaWithBitmap(mediaView, adData.getCoverImage());
        mediaView.addView(videoView, videoParam);
        setGGLogo(logoLayout);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 139);
    }

    @Override
    public void initViews() {

        // chooseLayoutRes must run first, because inflation below uses the layoutResId it sets.
        chooseLayoutRes();

        // Screen size is read in pixels from the default display's metrics.
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 24));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Inflated with no parent, so the root's params come from the FrameLayout params added at
        // the end.
        rootView = (ViewGroup) LayoutInflater.from(NativeAdView.this.getContext())
                .inflate(layoutResId, null);
        // findViewById returns null for ids a layout lacks; later code null-checks icon, title,
        // subtitle and call-to-action, but not clickOverlay or mediaView.
        clickOverlay = rootView.findViewById(R.id.eac);
        mediaView = rootView.findViewById(R.id.ykd);
        subtitleView = rootView.findViewById(R.id.yci);
        ctaView = rootView.findViewById(R.id.j52);
        iconView = rootView.findViewById(R.id.a7f);
        titleView = rootView.findViewById(R.id.zw8);
        logoLayout = rootView.findViewById(R.id.rmb);

        View coverView = rootView.findViewById(R.id.gqm);


        // The builder gets the ids of the bound views and is kept in pendingAd, so the text steps
        // below can add more ids to it.
        AdContainer.Builder builder = new AdContainer.Builder(rootView);
        builder.setRightMargin(R.id.ykd);
        builder.setWidth(R.id.rmb);

        pendingAd = builder;

        if (iconView != null) {
            builder.setTopMargin(iconView.getId());
        }
        mediaView.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        // childViews collects the cover, the media box and, further down, the call-to-action.
        childViews.add(coverView);
        childViews.add(mediaView);
        // The value from getAdName is used as the image address for the icon; a successful load
        // stores the bitmap in coverImage and shows it, unless adController is null by then.
        if (iconView != null && !TextUtils.isEmpty(adData.getAdName())) {
            loadImage(adData.getAdName(), new BitmapCache.ImageLoadListener() {
                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    if (adController == null) {
                        DebugLog.logDebugMessage(
                                Base64DecryptUtils.decrypt(new byte[]{}, 178),
                                HexDecryptUtils.decrypt(new byte[]{}, 173)
                        );
                        return;
                    }
                    coverImage = bitmap;
                    iconView.setImageBitmap(coverImage);
                }

                @Override
                public void onError(String imageUrl, String errorMessage) {
                }
            });
        }
        // Title text comes from getAdId, body from getAdTitle and button text from getAdDesc; an
        // empty title or button text falls back to a fixed default, and an empty body becomes "".
        String adTitle = !TextUtils.isEmpty(adData.getAdId()) ?
                adData.getAdId() : Base64DecryptUtils.decrypt(new byte[]{}, 195);
        String adBody = !TextUtils.isEmpty(adData.getAdTitle()) ?
                adData.getAdTitle() : "";
        String adCallToAction = !TextUtils.isEmpty(adData.getAdDesc()) ?
                adData.getAdDesc() : HexDecryptUtils.decrypt(new byte[]{}, 165);

        if (titleView != null) {
            titleView.setText(adTitle);
            pendingAd.setLeftMargin(titleView.getId());
        }

        // The subtitle shows the body, or the title when the body is empty, and is only made
        // visible here.
        if (!TextUtils.isEmpty(adBody) || !TextUtils.isEmpty(adTitle)) {
            String text = TextUtils.isEmpty(adBody) ? adTitle : adBody;
            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(text);
                pendingAd.setBottomMargin(subtitleView.getId());
            }
        }

        if (ctaView != null) {
            childViews.add(ctaView);
            // Setting the Text
            ctaView.setText(adCallToAction);
            pendingAd.setPadding(R.id.j52);
        }
        // The overlay stays hidden until reportFailure shows it.
        clickOverlay.setVisibility(INVISIBLE);
        setClickListeners();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        // rootView fills this view, centred.
        addView(rootView, layoutParams);
    }

    public final void setClickListeners() {
        // A tap on the overlay calls onExpose.
        clickOverlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onExpose();
            }
        });
        // An empty listener makes this view consume taps that reach it without acting on them.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        if (ctaView != null) {
            setDownloadListener(ctaView);
        }
    }

    /**
     * choose layout resid
     */
    public final void chooseLayoutRes() {
        // Types 0 to 6 each map to one layout; any other value, such as 9, is rewritten to 0 so
        // isLoaded takes the default branch.
        layoutType = adController.getLayoutType();
        switch (layoutType) {
            case 0:
                layoutResId = R.layout.uh1;
                break;
            case 1: // fullscreen
                layoutResId = R.layout.hpr;
                break;
            case 2:
                layoutResId = R.layout.nno;
                break;
            case 3:
                layoutResId = R.layout.hmq;
                break;
            case 4:
                layoutResId = R.layout.llc;
                break;
            case 5:
                layoutResId = R.layout.r2j;
                break;
            case 6:
                layoutResId = R.layout.imo;
                break;
            default:
                layoutType = 0;
                layoutResId = R.layout.uh1;
        }

    }

    /**
     * With a bitmap, the container gets a CENTER_CROP image plus the t7e overlay stretched over
     * it. Without one, it gets a placeholder image and the overlay, then loads the cover address;
     * with no address, it only sets a background colour.
     */
    public final void fillMediaWithBitmap(final RatioFrameLayout container, Bitmap bitmap) {

        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView lbImg = new ImageView(getContext());
            lbImg.setScaleType(ImageView.ScaleType.FIT_XY);
            lbImg.setImageResource(R.drawable.t7e);
            container.addView(lbImg, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {

            // Image views are added before the asynchronous load, so the later bitmap only has to
            // be set on them.
            String coverURL = getImageUrl();
            if (!TextUtils.isEmpty(coverURL)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                );
                layoutParams.gravity = Gravity.CENTER;
                container.addView(imageView, layoutParams);

                ImageView lbImg = new ImageView(getContext());
                lbImg.setScaleType(ImageView.ScaleType.FIT_XY);
                lbImg.setImageResource(R.drawable.t7e);
                container.addView(lbImg, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(coverURL, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (adController == null) {
                            DebugLog.logDebugMessage(
                                    HexDecryptUtils.decrypt(new byte[]{}, 227),
                                    HexDecryptUtils.decrypt(new byte[]{}, 53)
                            );
                            return;
                        }
                        // A successful callback with a null bitmap is handled like a failure and
                        // gets a background colour.
                        if (bitmap == null) {
                            DebugLog.logDebugTagged(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 214),
                                    HexDecryptUtils.decrypt(new byte[]{}, 60)
                            );
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 239)));
                            return;
                        }
                        DebugLog.logDebugTagged(
                                HexDecryptUtils.decrypt(new byte[]{}, 248),
                                Base64DecryptUtils.decrypt(new byte[]{}, 13)
                        );
                        // The loaded bitmap replaces rgbBitmap, so onExpose recycles it.
                        rgbBitmap = bitmap;
                        imageView.setImageBitmap(rgbBitmap);
                    }

                    @Override
                    public void onError(String imageUrl, String errorMessage) {
                        if (adController == null) {
                            DebugLog.logDebugMessage(
                                    HexDecryptUtils.decrypt(new byte[]{}, 97),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 180)
                            );
                            return;
                        }
                        DebugLog.logDebugTagged(
                                Base64DecryptUtils.decrypt(new byte[]{}, 16),
                                Base64DecryptUtils.decrypt(new byte[]{}, 247) + errorMessage
                        );
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 205)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 55)));
            }
        }
        // Logged on every path, including before an asynchronous load has finished.
        DebugLog.logDebugTagged(
                HexDecryptUtils.decrypt(new byte[]{}, 127),
                Base64DecryptUtils.decrypt(new byte[]{}, 89)
        );

    }


    @Override
    public void onExpose() {
        DebugLog.logDebugMessage(
                Base64DecryptUtils.decrypt(new byte[]{}, 31),
                HexDecryptUtils.decrypt(new byte[]{}, 63) + adController.getCurrentActivity()
        );
        // The base class runs first; rgbBitmap is recycled after it.
        super.onExpose();
        // The null and isRecycled checks let onExpose run more than once without recycling twice,
        // and clearing the field drops the reference.
        if (rgbBitmap != null && !rgbBitmap.isRecycled()) {
            rgbBitmap.recycle();
            rgbBitmap = null;
        }
    }

    @Override
    public void reportFailure(ActivityBridge controller, String errorMessage) {
        // After the base handling, the hidden overlay is shown, either after the controller's
        // timeout or at once when that timeout is zero or negative.
        super.reportFailure(controller, errorMessage);
        int timeInMillis = getTimeoutMs(adController);
        if (timeInMillis > 0) {
            // new Handler() binds to the calling thread's Looper, so this method must be called on
            // a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickOverlay.setVisibility(VISIBLE);
                }
            }, timeInMillis);
        } else {
            clickOverlay.setVisibility(VISIBLE);
        }
    }


}
