/*
 * Builds and lays out a popup ad from a template number, filling title, description and button
 * text from the ad data and placing the media image, mask and logo inside a ratio-keeping frame.
 * resolveLayout must run first in initViews because it sets adType and inflates rootView, which
 * every later step reads. After that, initViews binds clicks, sizes the close button, measures the
 * screen, adds rootView to this view and starts the entry animation; reportFailure repeats the
 * reveal and animation. The screen fields, adType, preDrawCount and slideView are shared between
 * initViews, setupMediaSize, setMediaBitmap and setImageViewParams. Media and logo views arrive
 * later through setImageViewParams or setMediaViewParams.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.jh.zmcpd.mig.R;
import com.dranevia.view.RippleLoadingButton;

import image.cache.BitmapCache;
import app.assets.loader.DebugLog;
import app.assets.loader.DimenUtils;
import app.util.ui.DensityUtils;
import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import app.ads.model.AdData;
import ad.view.overlay.NativeAdView;
import app.ads.model.AdContainer;

import java.util.List;

public class AdPopupView extends NativeAdView {
    /**
     * Pixel offset read from config in isLoaded; it is used only when it is greater than zero.
     */
    public int topMargin;
    public AdPopupView(Context context, AdData adManager) {
        super(context, adManager);
    }

    @Override
    public boolean isLoaded() {
        // 是否设置了margin
        if (!TextUtils.isEmpty(adController.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 63)))) {
            // The value is parsed with Integer.parseInt, so a non-numeric config value throws here
            // instead of leaving topMargin at 0.
            topMargin = Integer.parseInt(adController.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 149)));
        }
        FrameLayout.LayoutParams params;
        // Values -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the two named platforms get a popup
        // sized to its content, and every other platform fills the parent.
        if (adController.getPlatform().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 65)) || adController.getPlatform().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 108))) {

            params = new FrameLayout.LayoutParams(-2, -2);
        } else {
            params = new FrameLayout.LayoutParams(-1, -1);
        }
        // Both size cases are centred, so a wrap-content popup sits in the middle of its parent.
        params.gravity = Gravity.CENTER;
        // 自定义margin
        if (getChildCount() == 1 && topMargin > 0) {
            // The margin goes to the single child, normally the rootView added in initViews, and
            // not to this view; with zero or several children it is skipped.
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            params2.gravity = Gravity.CENTER_HORIZONTAL;
            params2.topMargin = topMargin;
        }
        // Returns true in every case.
        setLayoutParams(params);
        return true;
    }

    /**
     * Wires the close button, the download button and a catch-all listener on this view; it is
     * called from initViews after buttonView has been resolved, because setDownloadListener
     * receives that view.
     */
    public final void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childCloseListener != null) {
                    // A listener result of 1 closes the popup right away with no delay; any other
                    // result, or no listener at all, calls onExpose and leaves the popup open.
                    if (childCloseListener.onCloseClick(adController) == 1) {
                        destroy(0);
                    } else {
                        onExpose();
                    }
                } else {
                    onExpose();
                }
            }
        });
        // 下载按钮点击事件
        setDownloadListener(buttonView);
        // The empty listener makes this view clickable, so taps on the popup background are
        // consumed here and do not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Creates the builder from rootView on first use and caches it in pendingAd, so later calls
     * return the same instance; initViews replaces it with a fresh builder holding the same five
     * ids.
     */
    public AdContainer.Builder getBuilder() {
        if (pendingAd != null) {
            return pendingAd;
        }
        // The five setter calls register view ids on the builder; the same ids are set again in
        // initViews, and later steps there add or replace some of them.
        AdContainer.Builder builder1 = new AdContainer.Builder(rootView);
        builder1.setRightMargin(R.id.ykd);
        builder1.setWidth(R.id.rmb);
        builder1.setPadding(R.id.j52);
        builder1.setLeftMargin(R.id.zw8);
        builder1.setBottomMargin(R.id.yci);
        pendingAd = builder1;
        return pendingAd;
    }

    @Override
    public String getAdType() {
        // The type string comes from a decrypted constant, not from adType.
        return Base64DecryptUtils.decrypt(new byte[]{}, 130);
    }

    /**
     * View references are found in rootView during initViews and stay null until then.
     */
    public TextView titleView;
    public View closeButton;
    public TextView descriptionView;
    public TextView buttonView;
    public RatioFrameLayout mediaLayout;
    public FrameLayout mediaFrame;

    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * Returns the live list that initViews fills with the slide view, media layout, optional top
     * view and button.
     */
    public List<View> getClickViewList() {
        return childViews;
    }

    public RatioFrameLayout getMediaLayout() {
        return mediaLayout;
    }

    /**
     * Horizontal container created in initViews and placed bottom-right in the media layout by
     * setImageViewParams or setMediaViewParams before it is passed to setGGLogo.
     */
    public LinearLayout logoLayout;

    /**
     * The order of steps matters: resolveLayout sets adType and rootView, layoutCloseButton hides
     * mediaFrame before the timed reveal below, and setupMediaSize sets screenOrientation before
     * the side-margin check reads it.
     */
    @Override
    public void initViews() {
        // 初始化UI
        // 布局
        resolveLayout();

        // 设置点击区域
        AdContainer.Builder builder1 = new AdContainer.Builder(rootView);
        // A new builder is made on every call and replaces any cached one, so ids added by earlier
        // calls are dropped.
        builder1.setRightMargin(R.id.ykd);
        builder1.setWidth(R.id.rmb);
        builder1.setPadding(R.id.j52);
        builder1.setLeftMargin(R.id.zw8);
        builder1.setBottomMargin(R.id.yci);
        this.pendingAd = builder1;

        // 标题
        titleView = (TextView) rootView.findViewById(R.id.zw8);
        // The lookups below return null when the inflated template does not contain an id, which
        // is why most later uses are null-checked.
        closeButton = rootView.findViewById(R.id.eac);
        mediaFrame = (FrameLayout) rootView.findViewById(R.id.ssx);
        mediaLayout = (RatioFrameLayout) rootView.findViewById(R.id.ykd);
        descriptionView = (TextView) rootView.findViewById(R.id.yci);
        buttonView = (TextView) rootView.findViewById(R.id.j52);

        // Templates without a plain button view are expected to contain a RippleLoadingButton; its
        // inner text view takes the plain button's id so that id-based steps, such as the
        // builder's bottom-margin entry, treat both the same.
        if (buttonView == null) {
            final RippleLoadingButton loadingButton = (RippleLoadingButton) rootView.findViewById(R.id.qvi);
            buttonView = loadingButton.getButtonView();
            buttonView.setId(R.id.j52);
            // Color.parseColor throws IllegalArgumentException when the decrypted text is not a
            // valid colour.
            loadingButton.setButtonColor(Color
                    .parseColor(HexDecryptUtils.decrypt(new byte[]{}, 166)));
            loadingButton.setRipplesColor(Color
                    .parseColor(HexDecryptUtils.decrypt(new byte[]{}, 231)));
        }

        // The logo container gets the id passed to builder1.setWidth, so that builder entry refers
        // to a view that is only added to the media layout later.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.rmb);

        View topView = rootView.findViewById(R.id.srs);
        slideView = rootView.findViewById(R.id.gqm);
        // The slide view and media layout are added without a null check, so both ids are expected
        // in every template.
        childViews.add(slideView);
        childViews.add(mediaLayout);
        if (topView != null) {
            // Templates 10, 12 and 14 hide the top view and remove the slide view's top margin so
            // the content moves up into the freed space; the cast expects the slide view to sit
            // inside a RelativeLayout.
            if (adType == 10 || adType == 12 || adType == 14) {
                topView.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideView.getLayoutParams();
                layoutParams.topMargin = 0;
                slideView.setLayoutParams(layoutParams);
            } else {
                // Only when the top view stays visible is it added to the clickable list.
                childViews.add(topView);
            }
        }

        if (adType == 15) {
            // For template 15 the value returned by getAdName is loaded as an image URL for the
            // icon.
            final String iconUrl = adData.getAdName();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView iconView = rootView.findViewById(R.id.a7f);
                iconView.setVisibility(View.VISIBLE);

                // The icon's id is registered with the builder only when the icon is shown.
                this.pendingAd.setTopMargin(R.id.a7f);

                BitmapCache.getDefault().load2(getContext(), iconUrl, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (iconView == null) {
                            return;
                        }
                        // The loaded bitmap is also stored in coverImage, which other code can
                        // read.
                        coverImage = bitmap;
                        iconView.setImageBitmap(coverImage);
                    }

                    @Override
                    public void onError(String url, String msg) {

                    }
                });
            }
        }

        // Each of the three texts falls back to a default: a missing title becomes empty, and a
        // missing id or description becomes a decrypted constant.
        String adTitle;
        if (!TextUtils.isEmpty(adData.getAdTitle())) {
            adTitle = adData.getAdTitle();
        } else {
            adTitle = "";
        }
        String advertiser;
        if (!TextUtils.isEmpty(adData.getAdId())) {
            advertiser = adData.getAdId();
        } else {
            advertiser = Base64DecryptUtils.decrypt(new byte[]{}, 247);
        }

        String buttonText;
        if (!TextUtils.isEmpty(adData.getAdDesc())) {
            buttonText = adData.getAdDesc();
        } else {
            buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 73);
        }

        // The title view shows the value of getAdId, or its fallback, and not the ad title.
        if (this.titleView != null) {
            // 填充数据
            if (!TextUtils.isEmpty(advertiser)) {
                this.titleView.setText(advertiser);
            }
            this.pendingAd.setLeftMargin(R.id.zw8);
        }

        // 描述--广告主 + 标题
        if (!TextUtils.isEmpty(adTitle) || !TextUtils.isEmpty(advertiser)) {
            String content;
            if (adType == 3 || adType == 6) {
                content = advertiser + HexDecryptUtils.decrypt(new byte[]{}, 70) + adTitle;
            } else {
                content = TextUtils.isEmpty(adTitle) ? advertiser : adTitle;
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(content);

                // The description's id is registered with the builder only when that view exists.
                this.pendingAd.setBottomMargin(R.id.yci);
            }
        }

        // 按钮
        if (buttonView != null) {
            childViews.add(buttonView);
            buttonView.setText(buttonText);
            // This call runs after the description step, so when both views exist the button's id
            // replaces the description's id in the builder's bottom-margin entry.
            this.pendingAd.setBottomMargin(buttonView.getId());
        }

        bindClickListeners();

        // Runs after bindClickListeners; it resizes closeButton and ends by hiding mediaFrame,
        // which the delayed reveal below shows again.
        layoutCloseButton();

        FrameLayout.LayoutParams params;

        // 添加素材布局
        {
            // The default is full width with wrap-content height; in landscape setupMediaSize
            // changes it to wrap-content width and full height.
            params = new FrameLayout.LayoutParams(-1, -2);
            setupMediaSize(mediaLayout, params);

            if (adType == 15) {
                // Template 15 fills the height and drops down by the size DimenUtils returns, so
                // the content starts below the top screen inset.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // 刘海
                params.topMargin = DimenUtils.getResourceDimenSize(getContext());
            } else {
                params.gravity = Gravity.CENTER;
                // In portrait only, four decrypted placement names get 10dp side margins; a null
                // placement makes toLowerCase throw, and the catch block then skips the margins.
                if (screenOrientation == 1) {
                    //加个边的
                    try {
                        String placementId = adController.getPlacement().toLowerCase();
                        if (TextUtils.equals(placementId, Base64DecryptUtils.decrypt(new byte[]{}, 200)) ||
                                TextUtils.equals(placementId, HexDecryptUtils.decrypt(new byte[]{}, 143))
                                || TextUtils.equals(placementId,
                                Base64DecryptUtils.decrypt(new byte[]{}, 202))
                                || TextUtils.equals(placementId, HexDecryptUtils.decrypt(new byte[]{}, 216))) {
                            params.rightMargin = params.leftMargin = DensityUtils.dp(getContext(), 10f);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        // rootView was inflated with a null parent, so the layout attributes on its root element
        // are not applied; these params give it its size and position inside this view.
        addView(rootView, params);

        // A positive timeout keeps mediaFrame hidden for that many milliseconds, and zero or a
        // negative value shows it at once; the Handler is bound to the current thread's looper, so
        // this should run on the UI thread.
        final int delayed = getTimeoutMs(adController);
        if (delayed > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaFrame != null) {
                        mediaFrame.setVisibility(View.VISIBLE);
                    }
                }
            }, delayed);
        } else {
            if (mediaFrame != null) {
                mediaFrame.setVisibility(View.VISIBLE);
            }
        }

        // 封装动画
        if (adType == 15) {
            // 动画
            View slideView = rootView.findViewById(R.id.gqm);
            // Template 15 moves the slide view in with a 500 ms animation on a decrypted property
            // name, from screenHeight down to 0.
            animator = ObjectAnimator.ofFloat(slideView, HexDecryptUtils.decrypt(new byte[]{}, 239), screenHeight, 0f);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet setAnimator = new AnimatorSet();
            // Two animators on the button, held in scaleX and scaleY, go through 1, 0.8 and 1 and
            // repeat without end; the set's 1000 ms duration is applied to each of them.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 85), 1f, 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 156), 1.0f, 0.8f, 1f);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            setAnimator.setDuration(1000);
            setAnimator.play(scaleX).with(scaleY);
            // Kept in the animator field so that other code can reach the running animation.
            animator = setAnimator;
            animator.start();
        }
    }

    // 适配全面屏
    public final void setupMediaSize(final RatioFrameLayout mediaView, final FrameLayout.LayoutParams params) {
        // The decrypted service name must resolve to a WindowManager, or the cast fails.
        WindowManager wm = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 1));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //屏幕宽度
        screenWidth = dm.widthPixels;
        //屏幕高度
        screenHeight = dm.heightPixels;
        // Landscape is chosen only when width is strictly greater than height, so a square screen
        // counts as portrait (1).
        if (screenWidth > screenHeight) {
            // 0为横屏，1为竖屏
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 113));
            screenOrientation = 0;
            // In landscape the media frame fills the height, and its width then comes from the
            // pre-draw listener below.
            ViewGroup.LayoutParams mediaLp = mediaView.getLayoutParams();
            mediaLp.height = -1;
            mediaView.setLayoutParams(mediaLp);
        } else {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 238));
            screenOrientation = 1;
        }

        mediaView.setScreenOrientation(screenOrientation);
        if (screenOrientation == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 166));
            // Reset before the listener is added, so the listener counts its calls from zero.
            preDrawCount = 0;
            // Templates 2 and 5 shrink the bda container to its content width so it follows the
            // media frame's width.
            if (adType == 2 || adType == 5) {
                View btmc = rootView.findViewById(R.id.bda);
                if (btmc != null) {
                    ViewGroup.LayoutParams lp = btmc.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    btmc.setLayoutParams(lp);
                }
            }

            // The listener runs on three pre-draw passes (counts 0, 1 and 2) and removes itself on
            // the third; each pass returns false, which cancels that frame's drawing so the next
            // frame uses the new sizes.
            mediaView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (preDrawCount > 1) {
                        mediaView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams lp = slideView.getLayoutParams();
                    if (lp != null) {

                        int drawable_padding_l = slideView.getPaddingLeft();
                        int drawable_padding_r = slideView.getPaddingRight();
                        int slideWidth;
                        // Templates 9 to 17 add 10dp on each side to the slide width on top of the
                        // slide view's own padding; this is the same amount initViews uses for
                        // side margins.
                        if (adType >= 9 && adType <= 17) {
                            slideWidth = mediaView.getWidth() + drawable_padding_l + drawable_padding_r + 2 * DensityUtils.dp(getContext(), 10f);
                        } else {
                            slideWidth = mediaView.getWidth() + drawable_padding_l + drawable_padding_r;
                        }
                        // The slide view may take up to 90 percent of rootView's height, for
                        // example 972 px when the height is 1080.
                        int maxWidth = rootView.getHeight() * 9 / 10;

                        ViewGroup.LayoutParams params2 = mediaView.getLayoutParams();
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 175)
                                + slideWidth + HexDecryptUtils.decrypt(new byte[]{}, 60) + mediaView.getHeight() +
                                HexDecryptUtils.decrypt(new byte[]{}, 169) + mediaView.getRatio());
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 195)
                                + slideWidth + Base64DecryptUtils.decrypt(new byte[]{}, 114) + maxWidth);
                        // Worked example: media width 800, padding 20 and 20, 10dp equal to 30 px,
                        // template 10, so slide width = 800+20+20+60 = 900, which is below 972;
                        // the media width then becomes 972-20-20-60 = 872, the ratio becomes 872
                        // divided by the media height, and the slide width becomes 972.
                        if (slideWidth < maxWidth) {

                            if (adType >= 9 && adType <= 17) {
                                params2.width = maxWidth - drawable_padding_l - drawable_padding_r - 2 * DensityUtils.dp(getContext(), 10f);
                            } else {
                                params2.width = maxWidth - drawable_padding_l - drawable_padding_r;
                            }
                            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 162) + params2.width);

                            mediaView.setRatio((float) params2.width / mediaView.getHeight());
                            mediaView.setLayoutParams(params2);
                            slideWidth = maxWidth;
                        } else {
                            // When the slide is already wide enough, the measured aspect ratio is
                            // compared with the stored ratio using a tolerance of 1; with width
                            // 1200, height 400 and stored ratio 1.6, 3.0 is above 2.6, so the
                            // width is reset to 400 times 1.6, which is 640.
                            float initRatio = (float) mediaView.getWidth() / mediaView.getHeight();
                            if (mediaView.getRatio() != 0 && (initRatio > (mediaView.getRatio() + 1)
                                    || initRatio < (mediaView.getRatio() - 1))) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 165) + mediaView.getRatio());
                                params2.width = (int) (mediaView.getHeight() * mediaView.getRatio());
                                // 置换为0，保持为原图
                                mediaView.setRatio(0);
                                mediaView.setLayoutParams(params2);
                                if (adType >= 9 && adType <= 17) {
                                    slideWidth = params2.width + drawable_padding_l + drawable_padding_r + 2 * DensityUtils.dp(getContext(), 10f);
                                } else {
                                    slideWidth = params2.width + drawable_padding_l + drawable_padding_r;
                                }
                            } else if (mediaView.getRatio() == 0.0) {
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 105) + mediaView.getRatio());
                                params2.width = (int) (mediaView.getHeight() * 1.6);
                                mediaView.setRatio(1.6f);
                                mediaView.setLayoutParams(params2);
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 133) + params2.width + Base64DecryptUtils.decrypt(new byte[]{}, 162) + params2.height);
                                if (adType >= 9 && adType <= 17) {
                                    slideWidth = params2.width + drawable_padding_l + drawable_padding_r + 2 * DensityUtils.dp(getContext(), 10f);
                                } else {
                                    slideWidth = params2.width + drawable_padding_l + drawable_padding_r;
                                }
                            } else if (mediaView.getRatio() == 0.) {
                                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 113) + mediaView.getRatio());
                                params2.width = (int) (mediaView.getHeight() * 1.6);
                                mediaView.setRatio(1.6f);
                                mediaView.setLayoutParams(params2);
                                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 47) + params2.width + Base64DecryptUtils.decrypt(new byte[]{}, 60) + params2.height);
                                if (adType >= 9 && adType <= 17) {
                                    slideWidth = params2.width + drawable_padding_l + drawable_padding_r + 2 * DensityUtils.dp(getContext(), 10f);
                                } else {
                                    slideWidth = params2.width + drawable_padding_l + drawable_padding_r;
                                }
                            } else if (mediaView.getRatio() == 0.) {
                                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 113) + mediaView.getRatio());
                                params2.width = (int) (mediaView.getHeight() * 1.6);
                                mediaView.setRatio(1.6f);
                                mediaView.setLayoutParams(params2);
                                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 94) + params2.width + Base64DecryptUtils.decrypt(new byte[]{}, 189) + params2.height);
                                if (adType >= 9 && adType <= 17) {
                                    slideWidth = params2.width + drawable_padding_l + drawable_padding_r + 2 * DensityUtils.dp(getContext(), 10f);
                                } else {
                                    slideWidth = params2.width + drawable_padding_l + drawable_padding_r;
                                }
                            }
                        }

                        // The slide view takes the computed width and fills the height, so it
                        // wraps the media frame plus its padding.
                        lp.width = slideWidth;
                        lp.height = -1;
                        slideView.setLayoutParams(lp);
                    }
                    preDrawCount++;
                    return false;
                }
            });

        }
    }

    /**
     * Optional callback checked on each close-button click; null means close clicks go straight to
     * onExpose.
     */
    public ChildCloseListener childCloseListener;

    /**
     * Set by resolveLayout from the controller's template type; unknown types are changed to 3.
     */
    public int adType;
    /**
     * Counts pre-draw passes of the landscape sizing listener, reset in setupMediaSize.
     */
    public int preDrawCount;
    /**
     * 0 for landscape and 1 for portrait, set in setupMediaSize.
     */
    public int screenOrientation;
    /**
     * Pixel size of the display, set in setupMediaSize; the template 15 animation starts its slide
     * from screenHeight.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Found by id in initViews and resized by the landscape pre-draw listener.
     */
    public View slideView;

    /**
     * The callback's return value decides whether a close click closes the popup.
     */
    public void setChildViewCloseListener(ChildCloseListener closeListener) {
        childCloseListener = closeListener;
    }

    public interface ChildCloseListener {
        /**
         * Gets the controller as an AdInfo; returning 1 closes the popup, and any other value
         * calls onExpose.
         */
        public int onCloseClick(AdInfo adInfo);
    }

    /**
     * Gives the close button a fixed square size for templates 19 to 23, for example 15dp for 20
     * and 23; other templates keep the layout's own size.
     */
    public final void layoutCloseButton() {
        int adCloseSize = 0;
        if (adType == 19) {
            adCloseSize = DensityUtils.dp(getContext(), 11f);
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 190));
        } else if (adType == 20 || adType == 23) {
            adCloseSize = DensityUtils.dp(getContext(), 15f);
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 2));
        } else if (adType == 21) {
            adCloseSize = DensityUtils.dp(getContext(), 20f);
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 67));
        } else if (adType == 22) {
            adCloseSize = DensityUtils.dp(getContext(), 10f);
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 88));
        } else {
            adCloseSize = 0;
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 129));
        }
        // Exceptions here, such as a null placement or a mediaFrame that is not inside a
        // LinearLayout, are caught and printed, and the method goes on to hide mediaFrame.
        if (adCloseSize > 0) {
            try {
                // 设置关闭按钮尺寸
                ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
                lp.width = adCloseSize;
                lp.height = adCloseSize;
                closeButton.setLayoutParams(lp);
                String key = adController.getPlacement().toLowerCase();
                // Right gravity is written into mediaFrame's existing layout params for one
                // decrypted placement name only, and only for templates that got a fixed close
                // size.
                if (!TextUtils.isEmpty(key) && Base64DecryptUtils.decrypt(new byte[]{}, 48).equals(key) && mediaFrame != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mediaFrame.getLayoutParams();
                    layoutParams.gravity = Gravity.RIGHT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // mediaFrame is hidden here on every call; initViews and reportFailure make it visible
        // again.
        if (mediaFrame != null) {
            mediaFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflated by resolveLayout without a parent; initViews adds it as a child of this view.
     */
    public View rootView;
    public int layoutRes;

    /**
     * Maps the template number to a layout: several numbers share a layout, such as 19 to 23,
     * which use the same layout as 3.
     */
    public final void resolveLayout() {
        adType = adController.getTemplateType();
        switch (adType) {
            case 1:
                layoutRes = R.layout.r9h;
                break;
            case 2:
                layoutRes = R.layout.url;
                break;
            case 3:
                layoutRes = R.layout.e_3;
                break;
            case 4:
                layoutRes = R.layout.qew;
                break;
            case 5:
                layoutRes = R.layout.ww8;
                break;
            case 6:
                layoutRes = R.layout.e1f;
                break;
            case 7:
                layoutRes = R.layout.vuc;
                break;
            case 8:
                layoutRes = R.layout.fbd;
                break;
            case 9:
            case 10:
                layoutRes = R.layout.btr;
                break;
            case 11:
                layoutRes = R.layout.x51;
                break;
            case 12:
                layoutRes = R.layout.x51;
                break;
            case 13:
            case 14:
                layoutRes = R.layout.cbj;
                break;
            case 15:
                layoutRes = R.layout.nem;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutRes = R.layout.e_3;
                break;
            case 24:
            case 25:
            case 26:
                layoutRes = R.layout.x51;
                break;
            // Types not listed, including 16, 17 and 18, are treated as 3 and reported; after
            // this, checks for the range 9 to 17 no longer match them.
            default://未知模板按模板3处理
                adType = 3;
                adController.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 243));
                layoutRes = R.layout.e_3;
                break;
        }

        // A null parent means the root element's layout attributes are not applied; initViews
        // supplies its own params when adding the view.
        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        // The background colour is set for every platform except the two named ones.
        if (!adController.getPlatform().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 48)) && !adController.getPlatform().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
            setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 213)));
        }
    }

    /**
     * After the base handling, shows mediaFrame on the same timeout as initViews and starts the
     * same entry animation again; the new animator replaces the one in the animator field.
     */
    @Override
    public void reportFailure(ActivityBridge context, String adPlatform) {
        super.reportFailure(context, adPlatform);
        final int delayed = getTimeoutMs(adController);
        if (delayed > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaFrame != null) {
                        mediaFrame.setVisibility(View.VISIBLE);
                    }
                }
            }, delayed);
        } else {
            if (mediaFrame != null) {
                mediaFrame.setVisibility(View.VISIBLE);
            }
        }

        // 封装动画
        if (adType == 15) {
            // 动画
            View slideView = rootView.findViewById(R.id.gqm);
            animator = ObjectAnimator.ofFloat(slideView, Base64DecryptUtils.decrypt(new byte[]{}, 220), screenHeight, 0f);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet setAnimator = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 67), 1f, 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 130), 1.0f, 0.8f, 1f);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            setAnimator.setDuration(1000);
            setAnimator.play(scaleX).with(scaleY);
            animator = setAnimator;
            animator.start();
        }
    }

    /**
     * A null bitmap starts a load from getImageUrl, and a non-null bitmap is placed directly; each
     * placed image is covered by a mask drawn over it, because FrameLayout draws later children on
     * top.
     */
    public final void setMediaBitmap(final RatioFrameLayout mediaView, Bitmap bmp) {
        if (bmp == null) {
            // 载入图片
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view and its mask are added before the load finishes, so the mask is
                // already showing while the image loads.
                final ImageView imageView = createImageView(getContext(), null);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));
                // 覆了遮罩
                ImageView imageMask = new ImageView(getContext());
                imageMask.setScaleType(ImageView.ScaleType.FIT_XY);
                imageMask.setImageResource(R.drawable.t7e);
                mediaView.addView(imageMask, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));

                this.loadImage(imageUrl, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onError(String url, String error) {
                        // A null controller is taken to mean the popup is gone, so the callback
                        // only logs.
                        if (adController == null) {
                            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 115));
                            return;
                        }
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 188) + error);
                        mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 235)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adController == null) {
                            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 173));
                            return;
                        }
                        if (bitmap == null) {
                            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 73));
                            mediaView.setBackgroundColor(Color
                                    .parseColor(HexDecryptUtils.decrypt(new byte[]{}, 84)));
                            return;
                        }
                        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 194));
                        // A successful load stores the bitmap as the ad's cover image and shows it
                        // in the view added before the load.
                        adData.setCoverImage(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                // With no URL only a background colour is set, and no image view is added.
                mediaView.setBackgroundColor(Color
                        .parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 175)));
            }
        } else {
            // 设置Bitmap
            float width = bmp.getWidth();
            float height = bmp.getHeight();
            if (screenOrientation == 1) { // 竖屏
                // Templates 9 to 17 in portrait place the bitmap as given, with no ratio change.
                if (adType >= 9 && adType <= 17) {
                    // 设置新的广告图
                    ImageView imageView = createImageView(getContext(), bmp);
                    mediaView.addView(imageView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT,
                            FrameLayout.LayoutParams.FILL_PARENT));

                    // 覆了遮罩
                    ImageView imageMask = new ImageView(getContext());
                    imageMask.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageMask.setImageResource(R.drawable.t7e);
                    mediaView.addView(imageMask, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT,
                            FrameLayout.LayoutParams.FILL_PARENT));
                } else {
                    // 竖屏强制计算广告比例：小于5:3或过小的图按5:3裁切
                    if (width / height < 5.0f / 3.0f || width < 150 || height < 150) {
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 231) + (5.0f / 3.0f));
                        mediaView.setRatio((5.0f / 3.0f));
                        // 创建图片
                        ImageView imageView = createImageView(getContext(), bmp);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mediaView.addView(imageView, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.FILL_PARENT,
                                FrameLayout.LayoutParams.FILL_PARENT));

                        // 覆了遮罩
                        ImageView imageMask = new ImageView(getContext());
                        imageMask.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageMask.setImageResource(R.drawable.t7e);
                        mediaView.addView(imageMask, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.FILL_PARENT,
                                FrameLayout.LayoutParams.FILL_PARENT));
                    }
                }
            } else { // 横屏
                // 创建图片
                ImageView imageView = createImageView(getContext(), bmp);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));

                // 覆了遮罩
                ImageView imageMask = new ImageView(getContext());
                imageMask.setScaleType(ImageView.ScaleType.FIT_XY);
                imageMask.setImageResource(R.drawable.t7e);
                mediaView.addView(imageMask, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));
            }
        }
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 123));
    }

    /**
     * Adds the given bitmap as a centred image in the media layout, sets the frame ratio from its
     * size for most templates, and then adds the logo container bottom-right.
     */
    @Override
    public void setImageViewParams(final Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.cgu);

        final int logoWidth = bitmap.getWidth();
        final int logoHeight = bitmap.getHeight();
        FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageLayout.gravity = Gravity.CENTER;

        // 正方形小图保持原尺寸
        if (logoWidth == logoHeight && (logoWidth < 150 || logoHeight < 150)) {
            imageLayout.width = logoWidth;
            imageLayout.height = logoHeight;
        }
        if (adType >= 9 && adType <= 17) {
            if (adType == 15) {
                int vertical = DensityUtils.dp(getContext(), 4f);
                int horizontal = DensityUtils.dp(getContext(), 2f);
                imageView.setPadding(horizontal, vertical, horizontal, vertical);
                imageView.setBackgroundResource(R.drawable.zpd);
            }
        } else {
            // The frame ratio comes from the bitmap's width divided by its height, for example
            // 1200 by 750 gives 1.6; a ratio of 0 falls back to 1.6.
            float ratio = (float) logoWidth / logoHeight;
            if (ratio == 0) {
                mediaLayout.setRatio(1.6f);
            } else {
                mediaLayout.setRatio(ratio);
            }
        }
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 37) + adType + HexDecryptUtils.decrypt(new byte[]{}, 227) + mediaLayout.getRatio());
        if (adType != 15) {
            // For templates other than 15, a mutable RGB_565 copy becomes the cover image and goes
            // through setMediaBitmap before imageView is added, so imageView draws above that
            // image and its mask.
            Bitmap coverImage = bitmap.copy(Bitmap.Config.RGB_565, true);
            this.adData.setCoverImage(coverImage);
            setMediaBitmap(this.mediaLayout, coverImage);
        }
        mediaLayout.addView(imageView, imageLayout);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(-2, -2);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo container is added last, so it draws above every media child.
        mediaLayout.addView(logoLayout, logoParams);
        // 检查设置Logo
        this.setGGLogo(logoLayout);
    }

    /**
     * Shows a given media view at a fixed 1.6 ratio; the stored cover image, or a URL load when
     * there is none, goes underneath it first, and the logo is added on top.
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageLayout.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6f);
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 109) + 1.6f);
        setMediaBitmap(mediaLayout, this.adData.getCoverImage());
        mediaLayout.addView(mediaView, imageLayout);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(-2, -2);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoLayout, logoParams);
        // 检查设置Logo
        this.setGGLogo(logoLayout);

        if (adType == 15) {
            // Only template 15 gets the extra header and content layout changes.
            setDialog15TopLayoutParams(mediaLayout);
        }
    }

    @Override
    public void destroy(int delay) {
        super.destroy(delay);
    }

    /**
     * The cast expects the media layout to sit inside a RelativeLayout and the header and content
     * inside a LinearLayout; the top margin grows by 44dp on each call, so two calls would add
     * 88dp.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout mediaView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        layoutParams.topMargin += DensityUtils.dp(getContext(), 44f);
        mediaView.setLayoutParams(layoutParams);

        RelativeLayout headerLayout = (RelativeLayout) rootView.findViewById(R.id.v8i);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // Removing the header's weight and wrapping its height, while the content fills the
        // height, lets the content take the remaining space.
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams1.weight = 0;
        headerLayout.setLayoutParams(layoutParams1);

        RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(R.id.msr);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(layoutParams2);
    }

    @Override
    public void onExpose() {
        super.onExpose();
    }

    /**
     * After the base click handling, templates 19 to 21 get a 25dp close button, larger than the
     * 11dp to 20dp set by layoutCloseButton; any exception, such as a null closeButton before
     * initViews, is ignored.
     */
    @Override
    public void onClick() {
        super.onClick();
        try {
            if (adType == 19 || adType == 20 || adType == 21) { // 加大这几种模板的关闭按钮
                int adCloseSize = DensityUtils.dp(getContext(), 25f);
                ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
                lp.width = adCloseSize;
                lp.height = adCloseSize;
                closeButton.setLayoutParams(lp);
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 44));
            }
        } catch (Exception e) {

        }
    }

}
