/*
 * Builds a bottom-aligned native ad card with a text block and a media area, and fills the media
 * area from a bitmap, a cover image, a URL download or a plain background colour. initViews must
 * run first: it inflates the layout, sets the fields the other methods use, sets the media area's
 * width and registers the views with inherited collections. Then setImageViewParams or
 * setMediaViewParams routes content through showImage into mediaContainer. cachedBitmap2 is shared
 * between setImageViewParams, the download callback and onExpose, which recycles it.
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
import com.jh.client.mig.R;

import ads.base.agent.ActivityBridge;
import app.ads.model.AdContainer;
import app.ads.model.AdData;
import app.ads.model.BaseAd;
import ad.view.overlay.NativeAdView;
import image.cache.BitmapCache.ImageLoadListener;
import app.assets.loader.DebugLog;
import app.util.ui.DensityUtils;

public class NativeAdCardView extends NativeAdView {
    public static int baseSizeDp = 100;
    public TextView titleView;
    public LinearLayout actionLayout;
    public RelativeLayout contentLayout;
    public FrameLayout mediaContainer;
    public Bitmap cachedBitmap2;
    public ViewGroup rootView;

    static {
        // The result is discarded; the call runs once, when the class is first loaded.
        HexDecryptUtils.decrypt(new byte[]{}, 113);
    }

    public NativeAdCardView(Context ctx, AdData nativeView) {
        super(ctx, nativeView);
    }

    /**
     * Besides reporting true in every case, this call sets the card to full width and baseSizeDp
     * tall.
     */
    @Override public boolean isLoaded() {
        setLayoutParams(new FrameLayout.LayoutParams(-1,
                DensityUtils.dpToPx(getContext(), baseSizeDp)));
        return true;
    }

    /**
     * With a bitmap, the image and mask are added straight away. Without one, the image view and
     * mask are added empty and the bitmap is filled in later by the download callback. If there is
     * no URL, only a background colour is set and no child is added.
     */
    public final void showImage(final FrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            container.addView(createImageView(getContext(), bitmap),
                    new FrameLayout.LayoutParams(-1, -1));
            // Mask drawn over the image
            ImageView maskView = new ImageView(getContext());
            // The mask is added after the image, so it draws above it and stretches to the
            // container.
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.t7e);
            container.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                ImageView iconView = new ImageView(getContext());
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageResource(R.drawable.t7e);
                container.addView(iconView, new FrameLayout.LayoutParams(-1, -1));
                loadImage(url, new ImageLoadListener() {
                    @Override public void onError(String originalUrl, String errorMsg) {
                        // When adController is null, the callback only logs and returns, so the
                        // views are left as they are.
                        if (adController == null) {
                            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 44),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 230));
                            return;
                        }
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 174),
                                HexDecryptUtils.decrypt(new byte[]{}, 156) + errorMsg);
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 74)));
                    }

                    @Override public void onSuccess(String url, Bitmap bitmap) {
                        if (adController == null) {
                            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 240),
                                    HexDecryptUtils.decrypt(new byte[]{}, 77));
                            return;
                        }
                        // A download that succeeds with a null bitmap is handled like an error and
                        // falls back to a background colour.
                        if (bitmap == null) {
                            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 243),
                                    HexDecryptUtils.decrypt(new byte[]{}, 91));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 184)));
                            return;
                        }
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 36),
                                Base64DecryptUtils.decrypt(new byte[]{}, 142));
                        // Keeping the bitmap here lets onExpose recycle it later.
                        cachedBitmap2 = bitmap;
                        imageView.setImageBitmap(cachedBitmap2);
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 59)));
            }
        }
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 231),
                Base64DecryptUtils.decrypt(new byte[]{}, 130));
    }

    @Override public void onExpose() {
        super.onExpose();
        // The null check and isRecycled check mean a second call, or a call before any bitmap was
        // set, does nothing. Nulling the field stops later code from drawing a recycled bitmap.
        if (cachedBitmap2 != null && ! cachedBitmap2.isRecycled()) {
            cachedBitmap2.recycle();
            cachedBitmap2 = null;
        }
    }

    @Override public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 181);
    }

    @Override public void initViews() {
        // The layout is inflated without a parent and attached below, so the LayoutParams given to
        // addView apply instead of the XML ones.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.qsy, null);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -2);
        // 80 is Gravity.BOTTOM, so the wrap-content root sits at the bottom of the card.
        rootParams.gravity = 80;
        addView(rootView, rootParams);
        contentLayout = findViewById(R.id.gqm);
        titleView = findViewById(R.id.j52);
        TextView lifeTimeView = findViewById(R.id.zw8);
        TextView introView = findViewById(R.id.yci);
        mediaContainer = findViewById(R.id.ykd);
        ImageView closeButton = findViewById(R.id.eac);
        // The action row is created in code and given an id, so the builder can refer to it by
        // that id. It goes in the bottom-right corner of contentLayout and is later passed to
        // setGGLogo.
        actionLayout = new LinearLayout(getContext());
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setId(R.id.rmb);
        RelativeLayout.LayoutParams actionParams =
                new RelativeLayout.LayoutParams(-2, -2);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(actionLayout, actionParams);
        AdContainer.Builder builder = new AdContainer.Builder(rootView);
        builder.setPadding(R.id.j52);
        builder.setRightMargin(R.id.ykd);
        builder.setWidth(R.id.rmb);
        builder.setLeftMargin(R.id.zw8);
        builder.setBottomMargin(R.id.yci);
        // The builder is stored without being built, in the inherited pendingAd field.
        pendingAd = builder;
        // Media area is 16:9 relative to the card height
        ViewGroup.LayoutParams params = mediaContainer.getLayoutParams();
        // The width comes from the card height, not from the container's own height. If dpToPx
        // returns 200 for 100 dp, the width is 200 * 16 / 9 = 355 after integer division.
        params.width = DensityUtils.dpToPx(getContext(), baseSizeDp) * 16 / 9;
        mediaContainer.setLayoutParams(params);
        // Only these four views are added to the inherited childViews list. The intro view and
        // close button are left out.
        childViews.add(contentLayout);
        childViews.add(mediaContainer);
        childViews.add(titleView);
        childViews.add(lifeTimeView);
        // A null title becomes "", so the single isEmpty check covers both null and empty.
        // INVISIBLE keeps the view's space in the layout, where GONE would give it up.
        String promoText = adData.getAdTitle() != null ? adData.getAdTitle() : "";
        if (! TextUtils.isEmpty(promoText)) {
            introView.setText(promoText);
        } else {
            introView.setVisibility(INVISIBLE);
        }
        String headline = adData.getAdDesc();
        if (! TextUtils.isEmpty(headline)) {
            titleView.setText(headline);
        } else {
            titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 217));
        }
        // The ad id fills lifeTimeView. A fallback string is used when the id is null or empty.
        lifeTimeView.setText(! TextUtils.isEmpty(adData.getAdId()) ? adData.getAdId()
                : HexDecryptUtils.decrypt(new byte[]{}, 180));
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The close button only calls onExpose, which can recycle cachedBitmap2.
                onExpose();
            }
        });
        // The override ignores titleView and sets an empty AdMarker on adData.
        setDownloadListener(titleView);
    }

    @Override public void reportFailure(ActivityBridge activityBridge, String param) {
        super.reportFailure(activityBridge, param);
        // Shakes the title view back and forth in an endless loop
        AnimatorSet animatorSet = new AnimatorSet();
        // The keyframes go 0, 15, 0, -15 three times and end at 0. Over 1000 ms that is three full
        // swings, repeated without end.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(titleView,
                Base64DecryptUtils.decrypt(new byte[]{}, 121),
                0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
        transAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(transAnimator);
        // The set is stored in the inherited animator field, where code outside this method can
        // reach it.
        super.animator = animatorSet;
        animatorSet.start();
    }

    @Override public void setDownloadListener(TextView clickTextView) {
        adData.setAdData(new BaseAd.AdMarker() {});
    }

    @Override public void setImageViewParams(Bitmap imageBitmap) {
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setImageBitmap(imageBitmap);
        imgView.setId(R.id.cgu);
        int width = imageBitmap.getWidth();
        int height = imageBitmap.getHeight();
        FrameLayout.LayoutParams imgParams =
                new FrameLayout.LayoutParams(-1, -1);
        imgParams.gravity = Gravity.CENTER;
        // Only square bitmaps under 150 px keep their own size, centred. A 100x100 bitmap stays
        // 100x100, while 200x200 or 100x120 fills the container.
        if (width == height && (width < 150 || height < 150)) {
            imgParams.width = width;
            imgParams.height = height;
        }
        // The copy is an RGB_565 mutable bitmap that this view owns, so onExpose can recycle it
        // without touching imageBitmap.
        cachedBitmap2 = imageBitmap.copy(Bitmap.Config.RGB_565, true);
        FrameLayout adContainer = mediaContainer;
        // A non-null copy makes showImage add the image and mask at once. imgView is added next
        // and draws on top of both.
        showImage(adContainer, cachedBitmap2);
        adContainer.addView(imgView, imgParams);
        setGGLogo(actionLayout);
    }

    @Override public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams imgParams =
                new FrameLayout.LayoutParams(-1, -1);
        FrameLayout adContainer = mediaContainer;
        // A null cover image sends showImage to the URL download or colour path. mediaView is
        // added after it and draws on top.
        showImage(adContainer, adData.getCoverImage());
        adContainer.addView(mediaView, imgParams);
        setGGLogo(actionLayout);
    }
}
