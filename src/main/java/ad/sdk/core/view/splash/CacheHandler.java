/*
 * Builds a splash-style native ad view. initViews inflates a root layout with a media frame and an
 * icon, plus a separate bottom panel with title, subtitle and call-to-action text, and records
 * margin and padding targets on an AdContainer.Builder kept in pendingAd. The media frame is later
 * filled in one of two ways: setImageViewParams adds a given bitmap over background layers made
 * from a copy of it, and setMediaViewParams adds a supplied view and loads the ad image URL into
 * the panel's main image. cachedBitmap3 is shared by these paths and by onExpose, which recycles
 * it. initViews must run before either setter, because both use mediaView and mainImage.
 */
package ad.sdk.core.view.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.jh.zmcpd.mig.R;

import image.cache.BitmapCache;
import app.assets.loader.DebugLog;
import app.ads.model.AdContainer;
import app.ads.model.AdData;
import ad.view.overlay.NativeAdView;

public class CacheHandler extends NativeAdView {
    private static final String TAG = CacheHandler.class.getSimpleName();

    /**
     * Frame from the root layout (id n6h) that receives the background layers and then the main
     * image or media view.
     */
    private FrameLayout mediaView;

    private View rootView;

    private ImageView iconView, mainImage;

    /**
     * Inflated separately and never added to this view here; callers reach it through
     * getBottomView to place it themselves.
     */
    private RelativeLayout bottomView;

    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap loaded from the image
     * URL, and is recycled and cleared in onExpose.
     */
    private Bitmap cachedBitmap3;

    private View.OnClickListener clickListener;

    public CacheHandler(Context context, AdData adData) {
        super(context, adData);
    }

    // Fills the container with the given bitmap, or with the image loaded from the ad's URL, or with a plain colour.
    private void showBlurredBackground(final FrameLayout fl, Bitmap bgbitmap) {
        // With a bitmap, adds it center-cropped to fill the frame and then stretches the t7e
        // drawable over it, so any view added afterwards draws above both layers.
        if (bgbitmap != null) {
            int bgWidth = bgbitmap.getWidth();
            int bgHeight = bgbitmap.getHeight();
            ImageView bgiv = createImageView(getContext(), bgbitmap);
            bgiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(-1, -1);
            fl.addView(bgiv, newParams);
            ImageView backgroundIv = new ImageView(getContext());
            backgroundIv.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundIv.setImageResource(R.drawable.t7e);
            fl.addView(backgroundIv, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // Without a bitmap, falls back to the ad image URL; a null or empty URL gives a solid
            // colour instead.
            final String bgpic = getImageUrl();
            if (!TextUtils.isEmpty(bgpic)) {
                // The image view is added empty now so the stacking order (image, then overlay) is
                // fixed before the asynchronous load finishes.
                final ImageView fgIv = createImageView(getContext(), null);
                FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(-1, -1);
                newParams.gravity = Gravity.CENTER;
                fl.addView(fgIv, newParams);
                final ImageView backgroundIv = new ImageView(getContext());
                backgroundIv.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundIv.setImageResource(R.drawable.t7e);
                fl.addView(backgroundIv, new FrameLayout.LayoutParams(-1, -1));
                loadImage(bgpic, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onSuccess(String s, Bitmap arg1) {
                        // If adController is null, the callback only logs and leaves the frame
                        // untouched.
                        if (adController == null) {
                            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 234),
                                    HexDecryptUtils.decrypt(new byte[]{}, 78));
                            return;
                        } else if (arg1 == null) {
                            DebugLog.logDebugTagged(TAG,
                                    HexDecryptUtils.decrypt(new byte[]{}, 205));
                            fl.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 155)));
                            return;
                        } else {
                            DebugLog.logDebugTagged(TAG,
                                    HexDecryptUtils.decrypt(new byte[]{}, 198));
                            // Kept in cachedBitmap3 so that onExpose can recycle it later.
                            cachedBitmap3 = arg1;
                            fgIv.setImageBitmap(cachedBitmap3);
                        }
                    }

                    @Override
                    public void onError(String str, String error) {
                        if (adController == null) {
                            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 195),
                                    HexDecryptUtils.decrypt(new byte[]{}, 229));
                            return;
                        }
                        DebugLog.logDebugTagged(TAG,
                                HexDecryptUtils.decrypt(new byte[]{}, 97) + error);
                        fl.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 7)));
                    }
                });
            } else {
                fl.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 251)));
            }
        }
        // Logged on every path, including the URL path before its load has finished.
        DebugLog.logDebugTagged(TAG,
                HexDecryptUtils.decrypt(new byte[]{}, 34));
    }

    public RelativeLayout getBottomView() {
        return bottomView;
    }

    @Override
    public void onExpose() {
        DebugLog.logDebugMessage(TAG,
                HexDecryptUtils.decrypt(new byte[]{}, 114) + adController.getDescription());

        // The superclass exposure handling runs before the bitmap is released.
        super.onExpose();

        // The isRecycled check and the reset to null mean that repeated calls do nothing further.
        if (cachedBitmap3 != null && !cachedBitmap3.isRecycled()) {
            cachedBitmap3.recycle();
            cachedBitmap3 = null;
        }
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 205);
    }

    @Override
    public void initViews() {
        // Inflated with no parent; it is attached at the end of this method through addView.
        rootView = View.inflate(getContext(), R.layout.vk1, null);
        AdContainer.Builder builder = new AdContainer.Builder(rootView);
        builder.setRightMargin(R.id.n6h);
        // The builder is stored in pendingAd, and the margin and padding calls below go through
        // that field.
        pendingAd = builder;
        mediaView = (FrameLayout) rootView.findViewById(R.id.n6h);
        iconView = (ImageView) rootView.findViewById(R.id.iaf);
        bottomView = (RelativeLayout) View.inflate(getContext(), R.layout.vr4, null);
        TextView title = (TextView) bottomView.findViewById(R.id.tv_tittle);
        mainImage = (ImageView) bottomView.findViewById(R.id.a7f);
        pendingAd.setLeftMargin(R.id.tv_tittle);

        TextView subTitle = (TextView) bottomView.findViewById(R.id.tv_desc);
        pendingAd.setBottomMargin(R.id.tv_desc);

        TextView callToAction = (TextView) bottomView.findViewById(R.id.tv_btn);
        pendingAd.setPadding(R.id.tv_btn);

        pendingAd.setRightMargin(R.id.n6h);

        // The title shows the ad id, the subtitle shows the ad title, and the button shows the
        // description, in the order the code assigns them.
        title.setText(adData.getAdId());
        subTitle.setText(adData.getAdTitle());
        callToAction.setText(adData.getAdDesc());
        // Registers the three text views in the inherited childViews list.
        childViews.add(title);
        childViews.add(subTitle);
        childViews.add(callToAction);

        // The icon is set only when the ad data carries a bitmap; otherwise the layout's default
        // is kept.
        if (adData.getBitmap() != null) {
            iconView.setImageBitmap(adData.getBitmap());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The new view shows the bitmap in the media frame, while mainImage in the bottom panel
        // gets the same bitmap.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        image.setId(R.id.cgu);
        mainImage.setImageBitmap(bitmap);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
        imageParams.gravity = Gravity.CENTER;

        // Small images keep their own size instead of filling the container
        if (bitmapWidth < 150 || bitmapHeight < 150) {
            // For example, a 120x400 bitmap is shown at 120x400 px and centred, whereas a 300x200
            // bitmap fills the frame using FIT_CENTER.
            imageParams.width = bitmapWidth;
            imageParams.height = bitmapHeight;
        }

        // Bitmap.copy returns a new mutable bitmap, so only this copy is used as the background
        // and later recycled.
        cachedBitmap3 = bitmap.copy(Bitmap.Config.RGB_565, true);

        // The background layers are added before the image, so the image draws on top of them.
        showBlurredBackground(mediaView, cachedBitmap3);

        mediaView.addView(image, imageParams);
    }

    @Override
    public void setMediaViewParams(View zoomLayout) {
        // The supplied view fills the frame; the image URL is loaded into mainImage with Glide,
        // and the load is skipped when the URL is empty.
        mediaView.addView(zoomLayout, new FrameLayout.LayoutParams(-1, -1));
        if (!TextUtils.isEmpty(getImageUrl())) {
            Glide.with(zoomLayout.getContext()).load(getImageUrl()).into(mainImage);
        }
    }

    @Override
    public boolean isLoaded() {
        // Always reports the view as loaded, whatever state its images are in.
        return true;
    }
}
