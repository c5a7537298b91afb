/*
 * Abstract ad view that picks the creative to show and then hands itself off for display.
 * setAdResources chooses a detached native ad view, a cached cover bitmap, or an image fetched by
 * URL, and sets the shared enabled flag once one is in place. renderAd and the image-load callback
 * then lay out any pending container and call reportFailure. That method drives the adController
 * through reset, load and a status-code branch, then passes the view to the bridge, or to the
 * HandlerRegistry when there is no bridge. The constructor starts this chain at once if the ad is
 * already loaded.
 */
package ad.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;
import app.ads.model.AdContainer;
import app.ads.model.AdData;
import app.ads.model.BaseAd;
import image.cache.BitmapCache;
import app.assets.loader.DebugLog;
import app.util.ui.DensityUtils;

import java.util.List;

public abstract class NativeAdView extends BaseAdView {

    /**
     * Chains through the three-argument constructor to the four-argument one with no attributes
     * and style 0, so the loaded check there runs for this constructor too.
     */
    public NativeAdView(Context context, AdData data) {
        this(context, null, data);
    }

    @Override
    public void setViewCallback(AdContainer container) {
        // Each layout step has its own try, so a failure in the first is only logged and the
        // second still runs. The first can fail with a ClassCastException when the container's
        // params are not FrameLayout params.
        try {
            adData.performContainerLayout(
                    container,
                    childViews,
                    (FrameLayout.LayoutParams) container.getContainerView().getLayoutParams()
            );
        } catch (Exception e) {
            DebugLog.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 4), e);
        }
        try {
            adData.applyLayout((ViewGroup) container.getContainerView(), childViews, container.getContainerView().getLayoutParams());
        } catch (Exception e) {
            DebugLog.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 174), e);
        }
    }

    /**
     * Returns the first non-empty tag. It falls back to the ad name when the tag list is null,
     * empty or holds only empty strings; with tags ["", "b"] the result is "b". Returns null when
     * there is no ad data.
     */
    public String getImageUrl() {
        if (adData == null) {
            return null;
        }
        List<String> tagList = adData.getTags();
        if (tagList != null && tagList.size() > 0) {
            for (String url : tagList) {
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return adData.getAdName();
    }

    public void loadImage(String url, BitmapCache.ImageLoadListener listener) {
        // Fetches through the shared default BitmapCache; the result arrives through the listener
        // rather than as a return value.
        BitmapCache.getDefault().load2(getContext(), url, listener);
    }

    @Override
    public void renderAd(ActivityBridge bridge) {
        // Does nothing until setAdResources or the image callback has set enabled. Once it is set,
        // this lays out any pending container and then passes the view on through reportFailure,
        // with the ad type as the state.
        if (enabled) {
            if (pendingAd != null) {
                setViewCallback(pendingAd.build());
            }
            reportFailure(bridge, getAdType());
        }
    }

    public ImageView createImageView(Context ctx, Bitmap bitmap) {
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 4));
        // Without a bitmap a solid background color is shown instead, so a null bitmap still
        // yields a usable placeholder view.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 217)));
        }
        return imageView;
    }

    public int getTimeoutMs(AdInfo adInfo) {
        int timeout = adInfo.getIntConfig(HexDecryptUtils.decrypt(new byte[]{}, 195));
        // A negative config value falls back to 1000 ms; zero and positive values pass through
        // unchanged, so -1 gives 1000 and 0 gives 0.
        if (timeout < 0) {
            return 1000;
        }
        return timeout;
    }

    @Override
    public void reportFailure(ActivityBridge bridge, String viewState) {
        int statusCode;
        // With no controller, the state steps are skipped and only the hand-off below runs.
        if (adController != null) {
            adController.resetState();
            adController.startLoading();
            statusCode = adController.getStatusCode();
            // Status -1 reports a SHOW error with the controller's request id. Otherwise, a
            // matching config value skips both reporting and retry, and any other value triggers a
            // retry.
            if (statusCode == -1) {
                AdInfo.reportError(
                        adController.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 34)),
                        AdInfo.ErrorType.SHOW,
                        adController.getRequestId()
                );
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 18).equalsIgnoreCase(adController.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 106)))) {
            } else {
                adController.retry();
            }
        }
        // Hands the view to the bridge when one is given, otherwise to the global HandlerRegistry;
        // exceptions from either are logged, not rethrown.
        try {
            if (bridge != null) {
                bridge.showView(this, viewState);
            } else {
                HandlerRegistry.getInstance().onAdFailed(this, viewState);
            }
        } catch (Exception e) {
            DebugLog.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 149), e);
        }
    }

    @Override
    public void setAdResources(ActivityBridge bridge) {
        // Sources are tried in order: a native ad view, then a cached cover bitmap, then an image
        // loaded by URL. The first two set enabled and return at once.
        View videoView = adData.getAdView();
        if (videoView != null) {
            // An Android view can have only one parent, so it is detached from any previous one
            // before being placed again.
            ViewGroup vg = (ViewGroup) videoView.getParent();
            if (vg != null) {
                vg.removeView(videoView);
            }
            enabled = true;
            setMediaViewParams(videoView);
            return;
        }
        String imageUrl = getImageUrl();
        if (adData.getCoverImage() != null) {
            enabled = true;
            setImageViewParams(adData.getCoverImage());
            return;
        }
        int statusCode;
        // With no URL nothing can be loaded. Status -1 reports a LOAD error, any other status logs
        // an event, and enabled stays unset.
        if (TextUtils.isEmpty(imageUrl)) {
            statusCode = adController.getStatusCode();
            if (statusCode != -1) {
                adController.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 184), "", "");
                return;
            } else {
                AdInfo.reportError(
                        adController.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 10)),
                        AdInfo.ErrorType.LOAD,
                        adController.getRequestId()
                );
                return;
            }
        }
        // Runs after the cache finishes and reads adController and adData at that time, so it
        // checks the controller for null itself.
        BitmapCache.ImageLoadListener imgLoadListener = new BitmapCache.ImageLoadListener() {
            @Override
            public void onError(String url, String errorMessage) {
                int iStatusCode;
                if (adController == null) {
                    DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 99));
                    return;
                }
                iStatusCode = adController.getStatusCode();
                // Same split as the empty-URL case: -1 reports a LOAD error, and other statuses
                // log the error message.
                if (iStatusCode != -1) {
                    adController.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 131), errorMessage, "", "");
                } else {
                    AdInfo.reportError(
                            adController.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 119)),
                            AdInfo.ErrorType.LOAD,
                            adController.getRequestId()
                    );
                }
            }

            @Override
            public void onSuccess(String url, Bitmap b) {
                if (adController == null) {
                    DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 156));
                    return;
                }
                // Null or recycled bitmaps are logged and dropped, leaving enabled unset.
                if (b == null) {
                    adController.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 253), "", "");
                    return;
                }
                if (b.isRecycled()) {
                    adController.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 249), "", "");
                    return;
                }
                // Storing the bitmap as the cover image lets a later setAdResources call take the
                // cover branch instead of loading again. The steps after this repeat renderAd,
                // using the bridge captured from the outer call.
                adData.setCoverImage(b);
                enabled = true;
                setImageViewParams(b);
                if (pendingAd != null) {
                    setViewCallback(pendingAd.build());
                }
                reportFailure(bridge, getAdType());
            }
        };
        loadImage(imageUrl, imgLoadListener);
    }

    public void setDownloadListener(TextView textView) {
        adData.setAdData(new BaseAd.AdMarker() {
        });
    }

    /**
     * Adds a source label when the ad type is non-empty, then a logo 15 dp high with a 10 dp left
     * margin. Returns early when there is no ad data.
     */
    public void setGGLogo(LinearLayout angelLayout) {
        int realWidth;
        ImageView mImageView;
        BaseAd ad = adData;
        if (ad == null) {
            return;
        }
        if (!TextUtils.isEmpty(ad.getAdType())) {
            TextView mTextView = new TextView(getContext());
            mTextView.setId(R.id.tv_source);
            mTextView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 14)));
            mTextView.setText(adData.getAdType());
            mTextView.setPadding(
                    DensityUtils.dpToPx(getContext(), 5.0F), 0,
                    DensityUtils.dpToPx(getContext(), 5.0F), 0);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextColor(Color.WHITE);
            mTextView.setTextSize(10.0F);
            mTextView.setText(adData.getAdType());
            // -2 is WRAP_CONTENT for both dimensions, so the label sizes to its text plus 5 dp
            // side padding.
            angelLayout.addView(
                    mTextView,
                    new LinearLayout.LayoutParams(-2, -2)
            );
        }
        int h = DensityUtils.dpToPx(getContext(), 15.0F);
        mImageView = new ImageView(getContext());
        if (adData.getBitmap() != null) {
            // 按图片宽高比缩放到固定高度
            int w = h * adData.getBitmap().getWidth() / adData.getBitmap().getHeight();
            realWidth = w;
            mImageView.setImageBitmap(adData.getBitmap());
        } else {
            // Without a bitmap, the bundled drawable is used at a fixed 30 dp width.
            realWidth = DensityUtils.dpToPx(getContext(), 30.0F);
            mImageView.setImageResource(R.drawable.nmv);
        }
        mImageView.setId(R.id.caz);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(realWidth,DensityUtils.dpToPx(getContext(), 15.0F));
        ivParams.leftMargin = DensityUtils.dpToPx(getContext(), 10.0f);
        angelLayout.addView(mImageView, ivParams);
    }

    public NativeAdView(Context context, AttributeSet attrs, AdData data) {
        this(context, attrs, 0, data);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr, AdData data) {
        super(context, attrs, defStyleAttr, data);

        // 构造时如果已经 loaded 则立即绑定并触发
        if (isLoaded()) {
            // Passing a null bridge means the image callback hands the view to the HandlerRegistry
            // instead of to a bridge.
            setAdResources(null);
        }
    }
}
