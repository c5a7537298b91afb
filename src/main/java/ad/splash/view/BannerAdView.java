/*
 * Builds, sizes and positions a view that shows one ad inside a root container and a media frame.
 * initViews compares the ad name with a decoded constant and builds one of two view trees. One is
 * a plain white FrameLayout holding a RatioFrameLayout. The other is an inflated layout whose
 * content area, media frame and two close images are kept in fields. isLoaded then reads position
 * and size parameters from adController, picks layout params by placement, channel, layoutType and
 * orientation, stores the final geometry back and returns false on failure, so initViews must run
 * first. setImageViewParams and setMediaViewParams put the creative into mediaView.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sdk.ads.layout.LayoutHelper;
import ads.base.core.agent.HandlerRegistry;
import app.ads.model.AdData;
import ad.view.overlay.NativeAdView;
import app.ads.model.AdContainer;
import app.config.xml.SplashConfig;
import app.core.AppSdkManager;
import app.assets.loader.DebugLog;
import app.assets.loader.DeviceInfo;
import app.assets.loader.IntPair;
import app.util.ui.DensityUtils;
import app.util.ui.ViewRecycler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.jh.zmcpd.mig.R;

/**
 * Uses the adController, pendingAd and childViews members inherited from NativeAdView.
 */
public class BannerAdView extends NativeAdView {
    // Inner view cache
    public RelativeLayout contentLayout;
    /**
     * Stays unassigned in the white-frame branch of initViews, like contentLayout and closeImage,
     * which is why bindClickListeners checks both close images for null.
     */
    public ImageView closeIcon;
    public ImageView closeImage;
    // Media container
    public RatioFrameLayout mediaView;
    // Root container
    public ViewGroup rootView;
    /**
     * Set from the ad name in initViews; isLoaded compares it with decoded constants and replaces
     * it in its fallback branch.
     */
    public String layoutType;
    // Log tag
    public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 14   );

    public BannerAdView(Context context, AdData adData) {
        super(context, adData);
    }

    @Override
    public String getAdType() {
        // Same value that initViews copies into layoutType.
        return adController.getAdName();
    }

    @Override
    public boolean isLoaded() {
        // 获取屏幕信息
        IntPair screenSize = DeviceInfo.getScreenSize(HandlerRegistry.getInstance().getApplication());
        // A null or non-numeric parameter makes parseInt throw NumberFormatException; these four
        // parses sit before the try block, so such an exception leaves isLoaded instead of being
        // reported below.
        int width = Integer.parseInt(adController.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 32   )));
        int height = Integer.parseInt(adController.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 42   )));
        int left = Integer.parseInt(adController.getParam(HexDecryptUtils.decrypt(new byte[]{}, 41   )));
        int top = Integer.parseInt(adController.getParam(HexDecryptUtils.decrypt(new byte[]{}, 202   )));
        // 设置布局参数
        FrameLayout.LayoutParams layoutParams = null;
        // Two placements get a wrap-content width; every other placement stretches across the
        // parent. Both start with a wrap-content height.
        if (adController.getPlacement().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 132   )) ||
                adController.getPlacement().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 156   ))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        DebugLog.logDebugTagged(this.logTag,
                                Base64DecryptUtils.decrypt(new byte[]{}, 171   ) +
                                adController.getAdId());
        try {
            // Lowercasing the channel makes the comparisons below case-insensitive on this side,
            // and an empty string avoids calling toLowerCase on null.
            String channel = !TextUtils.isEmpty(adController.getChannel()) ?
                    adController.getChannel().toLowerCase() : "";
            // This branch keeps the inflated tree's own sizes and only adjusts height, background,
            // content area size and close controls.
            if (layoutType.equals(HexDecryptUtils.decrypt(new byte[]{}, 148   ))) {
                int margin = DensityUtils.dpToPx(getContext(), 10.0f);
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 239   ),
                                        Base64DecryptUtils.decrypt(new byte[]{},
                                                                   131   ) +
                                        adController.getPlacement());
                // 处理内容布局高度
                if (adController.getPlacement().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 39   ))
                        || adController.getPlacement().equalsIgnoreCase(HexDecryptUtils
                                                                                .decrypt(new byte[]{},
                                                                                         105   ))) {
                    // These two placements stay centered at their natural height. Other placements
                    // fill the parent's height over a background color, and Color.parseColor
                    // throws IllegalArgumentException on a malformed value, which the catch below
                    // handles.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(HexDecryptUtils
                                                                .decrypt(new byte[]{},
                                                                         133   )));
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Makes the content area a square whose side is the first screen dimension, e.g.
                // 1080 gives 1080 by 1080.
                if (TextUtils.equals(channel, HexDecryptUtils.decrypt(new byte[]{}, 156   ))) {
                    ViewGroup.LayoutParams vps = contentLayout.getLayoutParams();
                    vps.width = vps.height = screenSize.getFirst();
                    contentLayout.setLayoutParams(vps);
                }
                String afn = adController.getSourceName();
                // Configuration orientation 2 is ORIENTATION_LANDSCAPE, which the check below
                // uses.
                int orient = AppSdkManager.getInstance().getActivity()
                                          .getResources()
                                          .getConfiguration().orientation;
                // In landscape, for this channel and a source name containing the constant, the
                // content area becomes three quarters of the first screen dimension wide and three
                // quarters of that high, e.g. 2400 gives 1800 by 1350 with integer truncation.
                if (TextUtils.equals(channel, Base64DecryptUtils.decrypt(new byte[]{}, 199   ))
                        && afn.contains(
                                HexDecryptUtils.decrypt(new byte[]{},
                                                        140   ))
                        && 2 ==
                        orient
                ) {
                    ViewGroup.LayoutParams vps = contentLayout.getLayoutParams();
                    vps.width = screenSize.getFirst() * 3 / 4;
                    vps.height = vps.width * 3 / 4;
                    contentLayout.setLayoutParams(vps);
                }
                // These three channels get 10dp padding, a framed background and a close control
                // chosen by page index.
                if (TextUtils.equals(channel,
                                     Base64DecryptUtils.decrypt(new byte[]{},
                                                                75   )) ||
                        TextUtils.equals(channel,
                                         Base64DecryptUtils.decrypt(new byte[]{},
                                                                    82   )) ||
                        TextUtils.equals(channel,
                                         Base64DecryptUtils.decrypt(new byte[]{},
                                                                    175   ))
                ) {
                    contentLayout.setPadding(margin, margin, margin, margin);
                    contentLayout.setBackgroundResource(R.drawable.wia);
                    // On page index 0 only closeImage is shown; on any other page a view inside
                    // rootView and closeIcon are shown instead.
                    if (SplashConfig.getInstance().getPageIndex() == 0) {
                        closeImage.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.b0f)
                                .setVisibility(View.VISIBLE);
                        closeIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else if (layoutType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 10   ))) {
                // Replaces the params chosen above, so placement has no effect here, and the
                // width, height, left and top parameters are not used.
                layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else {
                // The fallback positions the view absolutely through margins, after layoutType is
                // overwritten with another decoded constant.
                this.layoutType = HexDecryptUtils.decrypt(new byte[]{}, 178   );
                // When the bottom edge would pass the second screen dimension, the width shrinks
                // to the space below top and the view is re-centered horizontally, e.g. on
                // 1080x1920 with top 1500 and height 600 the width becomes 420 and left becomes
                // 330. Height is kept.
                if (top + height > screenSize.getSecond()) {
                    width = screenSize.getSecond() - top;
                    left = (screenSize.getFirst() - width) / 2;
                } else if (top > screenSize.getSecond()) {//top 距离屏幕上边缘距离
                    // Reports an error and returns before setLayoutParams, so no geometry is
                    // applied or stored.
                    adController.reportError(Base64DecryptUtils.decrypt(new byte[]{},
                                                                        200   ),
                                             Base64DecryptUtils.decrypt(new byte[]{},
                                                                        239   ),
                                             "",
                                             "");
                    return false;
                }
                // 动态布局宽度
                if (TextUtils.equals(channel,
                                     HexDecryptUtils.decrypt(new byte[]{},
                                                             3   )) &&
                        width < DensityUtils.dpToPx(AppSdkManager.getInstance().getContext(),
                                                    240F)) {
                    int size =
                            DensityUtils.dpToPx(AppSdkManager.getInstance().getContext(),
                                                240F);
                    width = size;
                    height = size;
                }
                // 设置布局参数
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
                // For this channel, rootView and this view both get a height of 90 percent of the
                // width, truncated, e.g. width 600 gives 540. The cast throws ClassCastException
                // if rootView's params are not FrameLayout params, which the catch below handles.
                if (TextUtils.equals(channel,
                                     Base64DecryptUtils.decrypt(new byte[]{},
                                                                135   ))
                ) {
                    FrameLayout.LayoutParams mediaParams =
                            (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    layoutParams.height = mediaParams.height = (int) (width * 0.9);
                    rootView.setLayoutParams(mediaParams);
                }
                // Stores the final width, height, left and top on adController as decimal strings,
                // after clamping and resizing.
                adController.putParam(Base64DecryptUtils.decrypt(new byte[]{},
                                                                 110   ),
                                      width + "");
                adController.putParam(Base64DecryptUtils.decrypt(new byte[]{},
                                                                 206   ),
                                      height + "");
                adController.putParam(HexDecryptUtils.decrypt(new byte[]{}, 191   ), left + "");
                adController.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 147   ), top + "");
                // These two channels get 5dp padding, the framed background and closeImage,
                // whatever the page index.
                if (TextUtils.equals(channel,
                                     Base64DecryptUtils.decrypt(new byte[]{},
                                                                232   )) ||
                        TextUtils.equals(channel, HexDecryptUtils
                                .decrypt(new byte[]{},
                                         243   ))) {
                    int margin = DensityUtils.dpToPx(getContext(), 5.0f);
                    contentLayout.setPadding(margin, margin, margin, margin);
                    contentLayout.setBackgroundResource(R.drawable.wia);
                    closeImage.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
                // Outside portrait the media frame also gets ratio 1 and orientation 0; in
                // portrait only its width is set to fill the parent.
                if (!ViewRecycler.isPortrait(AppSdkManager.getInstance().getActivity())) {
                    mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1f);
                    mediaView.setScreenOrientation(0);
                } else {
                    mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(mediaParams);
            }
            // Reached only when no step above threw and the off-screen check did not return early.
            setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            // Any exception in the block, such as a null cached view or a bad color, is reported
            // and logged with the ad id, and isLoaded returns false.
            adController.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 24   ),
                                     HexDecryptUtils.decrypt(new byte[]{}, 255   ),
                                     "",
                                     "");
            DebugLog.logDebugWithThrowable(this.logTag,
                                           HexDecryptUtils.decrypt(new byte[]{}, 83   ) +
                                           adController.getAdId() +
                                           HexDecryptUtils.decrypt(new byte[]{}, 9   ),
                                           e);
        }
        return false;
    }

    @Override
    public void initViews() {
        // The ad name decides which view tree is built and is later checked by isLoaded.
        this.layoutType = adController.getAdName();
        FrameLayout.LayoutParams layoutParams;
        if (TextUtils.equals(this.layoutType,
                             HexDecryptUtils.decrypt(new byte[]{},
                                     82   ))) {
            // A white root holding only the media frame; the content area and both close images
            // are left unassigned.
            this.rootView = new FrameLayout(getContext());
            this.rootView.setBackgroundColor(Color.WHITE);
            this.mediaView = new RatioFrameLayout(getContext());
            this.rootView.addView(this.mediaView);
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                        LayoutParams.WRAP_CONTENT);
        } else {
            // 注册内容布局
            this.rootView = (ViewGroup) LayoutInflater.from(getContext())
                                                      .inflate(R.layout.eag,
                                                               null);
            // findViewById returns null for any id missing from the inflated layout, and isLoaded
            // uses these views without checks.
            this.contentLayout = rootView.findViewById(R.id.gqm);
            this.mediaView = rootView.findViewById(R.id.ykd);
            this.closeIcon = rootView.findViewById(R.id.eac);
            this.closeImage = rootView.findViewById(R.id.hrg);
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                        LayoutParams.WRAP_CONTENT);
        }
        // The builder wraps rootView with the media frame's id and is stored in pendingAd for the
        // base class.
        AdContainer.Builder adContainer = new AdContainer.Builder(rootView);
        adContainer.setRightMargin(R.id.ykd);
        // 添加点击事件
        pendingAd = adContainer;
        // Must follow the field assignments above, or the close images would still be null and get
        // no listener.
        bindClickListeners();
        // Registers the content area and media frame in the inherited childViews list.
        childViews.add(this.contentLayout);
        childViews.add(this.mediaView);
        // 添加布局
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }

    /**
     * Wires both close images to closeAd when they exist and makes this view absorb taps.
     */
    public final void bindClickListeners() {
        if (this.closeIcon != null) {
            this.closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAd();
                }
            });
        }
        if (this.closeImage != null) {
            this.closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAd();
                }
            });
        }
        // 防止穿透点击
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick() {
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds a new ImageView, so repeated calls stack images in mediaView. FIT_CENTER
        // keeps the bitmap's aspect ratio within the frame.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                             ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaView.addView(imageView, layoutParams);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                             ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaView.addView(view, layoutParams);
        // Called only after the view has been added to mediaView as a centered, wrap-content
        // child.
        LayoutHelper.attachView(view);
    }
}
