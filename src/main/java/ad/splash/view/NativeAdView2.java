/*
 * Builds and lays out a native ad card in one of two shapes, chosen by the code that
 * `adController.sendEvent()` returns. `initViews` must run first: it stores that code in
 * `layoutType` and either inflates a text-and-media feed layout or builds a small icon layout with
 * a close button. `onAdBound` later calls `isLoaded`, which sizes the view for that code and
 * reports whether the feed path applies. Media is placed in `mediaView` from a bitmap, a loaded
 * image URL or a background color. `adBitmap` is shared between the media setup, the image-load
 * callback and `onExpose`, which recycles it.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.jh.app.mig.R;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import app.ads.model.AdData;
import ad.view.overlay.NativeAdView;
import app.ads.model.AdContainer;
import app.util.ui.DensityUtils;
import image.cache.BitmapCache;
import app.assets.loader.DebugLog;

public class NativeAdView2 extends NativeAdView {

    /**
     * Set once in `initViews`. Codes 9, 10 and 11 select the icon layout, and any other value
     * selects the inflated feed layout.
     */
    public int layoutType;
    /**
     * Assigned only by `bindViews`, so it stays null for the icon layout.
     */
    public RatioFrameLayout mediaView;

    public LinearLayout logoContainer;
    public ImageView closeButton;

    /**
     * Pixel height chosen in `isLoaded` and also applied to this view's own layout params.
     */
    public int adHeight;
    /**
     * Owned by this view and recycled and nulled in `onExpose`, so it must be read through a null
     * check afterwards.
     */
    public Bitmap adBitmap;

    public ViewGroup rootView;
    public TextView titleView;
    public TextView bodyView;
    /**
     * Assigned only in `bindViews`; the click and failure-animation code skips it when it is null.
     */
    public TextView actionView;

    public NativeAdView2(Context context, AdData config) {
        super(context, config);
        Base64DecryptUtils.decrypt(new byte[]{}, 231);
    }


    @Override
    public boolean isLoaded() {
        boolean isLoaded = false;
        int adc = 100;
        switch (layoutType) {
            case 1:
                bodyView.setLines(2);
                adc = 80;
                isLoaded = true;
                break;
            case 2:
                bodyView.setLines(2);
                isLoaded = true;
                break;
            case 3:
                bodyView.setLines(3);
                adc = 120;
                isLoaded = true;
                break;
            case 4:
                bodyView.setLines(3);
                adc = 150;
                isLoaded = true;
                break;

            case 9:
                adc = 50;
                break;
            case 10:
                adc = 80;
                break;
            case 11:
                break;

            // Covers every other code, such as 0 or 5, which `initViews` also sends to
            // `bindViews`, so the text views exist here.
            default:
                titleView.setLines(1);
                bodyView.setLines(1);
                adc = 50;
                isLoaded = true;
                break;
        }


        adHeight = DensityUtils.dp2px(getContext(), adc);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, adHeight);

        // Replaces any layout params the parent assigned, so the height always follows the layout
        // type.
        setLayoutParams(lp);

        return isLoaded;
    }


    /**
     * The overlay drawable is added after the image in each branch, so it draws above it. With a
     * null bitmap and a non-empty URL, an empty image view is added now and filled later from the
     * load callback on success. If the URL is empty, only a background color is set.
     */
    public final void setupMediaContent(RatioFrameLayout container, final Bitmap bitmap) {
        if (bitmap != null) {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 95));
            final int bw = bitmap.getWidth();
            final int bh = bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(imageView, lp);

            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setImageResource(R.drawable.ad_media_overlay);
            FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(icon, iconLp);

        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 171));
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                container.addView(imageView, lp);

                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                icon.setImageResource(R.drawable.ad_media_overlay);
                FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(icon, iconLp);
                loadImage(imageUrl, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The load is asynchronous; a null controller means the view is no longer
                        // usable, so the result is dropped.
                        if (getAdInfo(NativeAdView2.this) == null) {
                            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 96));
                            return;
                        }

                        if (bitmap == null) {
                            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 181));
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 36)));
                        } else {
                            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 44));
                            // Stores the loaded bitmap in `adBitmap` so `onExpose` can recycle it
                            // later.
                            setAdBitmap(NativeAdView2.this, bitmap);
                            imageView.setImageBitmap(getAdBitmap(NativeAdView2.this));
                        }
                    }

                    @Override
                    public void onError(String url, String err) {
                        if (getLoadedAdInfo(NativeAdView2.this) == null) {
                            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 224));
                            return;
                        }

                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 233) + err);
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 69)));
                    }
                });
            } else {
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 25));
                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 68)));
            }
        }

        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 166));
    }

    /**
     * Same result as `getLoadedAdInfo`: both return `adController` directly.
     */
    public static AdInfo getAdInfo(NativeAdView2 ad) {
        return ad.adController;
    }

    public static AdInfo getLoadedAdInfo(NativeAdView2 ad) {
        return ad.adController;
    }


    public static Bitmap getAdBitmap(NativeAdView2 ad) {
        return ad.adBitmap;
    }

    /**
     * Returns its argument, so a caller can assign and use the bitmap in one expression.
     */
    public static Bitmap setAdBitmap(NativeAdView2 ad, Bitmap bitmap) {
        ad.adBitmap = bitmap;
        return bitmap;
    }


    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 30);
    }


    @Override
    public void initViews() {
        // The returned code fixes the layout for the lifetime of the view and is read again by
        // `isLoaded` and `bindViews`.
        layoutType = adController.sendEvent();
        switch (layoutType) {
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                bindViews();
                break;

            case 9:
            case 10:
            case 11:
                setupIconLayout();
                break;

        }
        // Registers this whole view in `childViews`, a collection held by the superclass.
        childViews.add(this);
        setupClickListeners();
    }

    /**
     * Builds the icon layout in code: a full-size frame, an optional media view in a square box
     * and an 18 dp close button at the top-left. `titleView`, `bodyView`, `mediaView` and
     * `actionView` are left null.
     */
    public final void setupIconLayout() {
        rootView = new FrameLayout(getContext());
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AdContainer.Builder builder = new AdContainer.Builder(rootView);
        // Records the media container id with the builder; `onAdBound` calls `pendingAd.build()`
        // when `isLoaded` reports false.
        builder.setRightMargin(R.id.ad_media_container);
        this.pendingAd = builder;

        int closeSize = DensityUtils.dp2px(getContext(), 18);
        if (adData.getAdView() != null) {
            View iconView = adData.getAdView();
            try {
                // A view with a parent cannot be added to another parent (Android throws
                // `IllegalStateException`), so it is detached first.
                if (iconView.getParent() != null) {
                    ((ViewGroup) iconView.getParent()).removeView(iconView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout mediaLayout = new FrameLayout(getContext());
            mediaLayout.setId(R.id.ad_media_container);
            int logoSize = DensityUtils.dp2px(getContext(), 2);
            FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(logoSize, logoSize);
            mediaLp.gravity = Gravity.LEFT | Gravity.TOP;
            // Offsets the media box by half the close size (9 dp when `closeSize` is 18 dp), so
            // the close button overlaps its top-left corner.
            mediaLp.topMargin = mediaLp.leftMargin = closeSize / 2;
            mediaLayout.addView(iconView);
            rootView.addView(mediaLayout, mediaLp);
        }

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeLp.gravity = Gravity.LEFT | Gravity.TOP;
        // Added last, so it draws above the media box.
        rootView.addView(closeButton, closeLp);
    }

    public final void bindViews() {
        // Inflated without a root and added afterwards with explicit full-size params, so the
        // layout's own root params are not used here.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.native_ad_feed, null);
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // `findViewById` searches this view's subtree, so these lookups only work after the
        // `addView` above.
        titleView = (TextView) findViewById(R.id.ad_title);
        bodyView = (TextView) findViewById(R.id.ad_desc);
        closeButton = (ImageView) findViewById(R.id.ad_close);
        logoContainer = (LinearLayout) findViewById(R.id.ad_logo_container);

        mediaView = (RatioFrameLayout) findViewById(R.id.ad_media_container);
        View actionArea = findViewById(R.id.ad_action_area);

        AdContainer.Builder builder = new AdContainer.Builder(rootView);
        builder.setRightMargin(R.id.ad_media_container);
        builder.setWidth(R.id.ad_logo_container);
        this.pendingAd = builder;

        // Default action label, replaced by the ad description when that is non-empty.
        String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 186);
        if (!TextUtils.isEmpty(adData.getAdDesc())) {
            actionText = adData.getAdDesc();
        }

        if (!TextUtils.isEmpty(adData.getAdId())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adData.getAdId());
        } else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(adData.getAdTitle())) {
            bodyView.setVisibility(VISIBLE);
            bodyView.setText(adData.getAdTitle());
        } else {
            bodyView.setVisibility(GONE);
        }
        // When the id is empty, this overrides the `GONE` set above, so the title is always
        // visible.
        if (TextUtils.isEmpty(adData.getAdId())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 57));
        }
        ViewGroup.LayoutParams actionAreaLp = actionArea.getLayoutParams();
        // Type 4 uses the full-width action view and stretches the action area; other types use
        // the compact view with wrapped width.
        if (layoutType == 4) {
            actionView = (TextView) findViewById(R.id.ad_action_full);
            pendingAd.setPadding(R.id.ad_action_full);
            actionAreaLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionView = (TextView) findViewById(R.id.ad_action);
            pendingAd.setPadding(R.id.ad_action);
            actionAreaLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        actionView.setVisibility(VISIBLE);
        actionView.setText(actionText);
        // The params are changed in place and set back here so the new width takes effect in
        // layout.
        actionArea.setLayoutParams(actionAreaLp);

        String sourceName = adController.getSourceName();
        if (!TextUtils.isEmpty(sourceName) && HexDecryptUtils.decrypt(new byte[]{}, 181).equals(sourceName)) {
            // The cast assumes the close button sits directly in a `RelativeLayout` in the
            // inflated layout.
            RelativeLayout.LayoutParams closeLp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    public final void setupClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `onExpose` also recycles `adBitmap`, so closing frees the image.
                    onExpose();
                }
            });
        }
        // Setting a listener makes this view clickable, so taps on the card are consumed here and
        // not passed to views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks on the ad body
            }
        });
        if (actionView != null) {
            setDownloadListener(actionView);
        }
    }

    @Override
    public void setImageViewParams(final Bitmap bitmapx) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmapx);
        imageView.setId(R.id.ad_image);

        // Float division, so a bitmap of 1200×600 gives a ratio of 2.0 for `mediaView`.
        final float bitmapRatio = (float) bitmapx.getWidth() / bitmapx.getHeight();
        mediaView.setRatio(bitmapRatio);
        FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaLp.gravity = Gravity.CENTER;

        // Stores a mutable RGB_565 copy as the view's own bitmap; `onExpose` recycles this copy,
        // not the caller's bitmap.
        adBitmap = bitmapx.copy(Bitmap.Config.RGB_565, true);
        setupMediaContent(mediaView, adBitmap);

        // Added after the copy and overlay from `setupMediaContent`, so the original-bitmap image
        // draws on top. An empty container ends with three children, which the log below reports.
        mediaView.addView(imageView, mediaLp);
        int childCount = mediaView.getChildCount();
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 222) + childCount);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View view) {
        // Uses a fixed 1.6 ratio, since the passed view offers no bitmap size to derive one from.
        mediaView.setRatio(1.6f);

        int margin = DensityUtils.dp2px(getContext(), 4);
        FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaLp.rightMargin = margin;
        mediaLp.gravity = Gravity.CENTER;
        // A null cover image takes the URL-loading or color-fallback path in `setupMediaContent`.
        setupMediaContent(mediaView, adData.getCoverImage());
        // Added after the media content and overlay, so the passed view draws above them.
        mediaView.addView(view, mediaLp);
        setGGLogo(logoContainer);
    }

    @Override
    public void onAdBound(ActivityBridge activityBridge) {
        // A view that already has a parent is not bound again; the event is reported and the
        // method returns.
        if (getParent() != null) {
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 179) + this);
            adController.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 23), "", "");
            return;
        }

        if (isLoaded()) {
            setAdResources(activityBridge);
            renderAd(activityBridge);
        } else {
            // The icon layout reaches this branch because `isLoaded` returns false for types 9 to
            // 11. The failure path builds the pending container and reports the ad type.
            initDone = true;
            if (pendingAd != null) {
                setViewCallback(pendingAd.build());
            }
            reportFailure(activityBridge, getAdType());
        }

    }


    @Override
    public void reportFailure(ActivityBridge activityBridge, final String adType) {
        super.reportFailure(activityBridge, adType);
        // `actionView` is null in the icon layout, so only the superclass handling runs there.
        if (actionView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();

        // Each animator goes 1, 0.8, 1 over one second and repeats without end; the set is stored
        // in `animator` so it can be referenced after this method returns.
        ObjectAnimator animator = ObjectAnimator.ofFloat(actionView, Base64DecryptUtils.decrypt(new byte[]{}, 125), 1f, 0.8f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(actionView, Base64DecryptUtils.decrypt(new byte[]{}, 55), 1f, 0.8f, 1f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animator).with(animator2);
        this.animator = animatorSet;
        animatorSet.start();
    }


    @Override
    public void onExpose() {
        super.onExpose();
        // The `isRecycled` check and the nulling make repeated calls harmless. Later `getAdBitmap`
        // calls return null.
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }

    }
}
