/*
 * Lays out a native ad from a JSON template. initViews builds a root FrameLayout holding a media
 * container, a background view and a text view, and hands their ids to an AdContainer.Builder kept
 * in pendingAd. isLoaded reads the template config, sizes this view to the smallest box that holds
 * the background, text and media rectangles, and places each child at an offset inside that box.
 * It then pins the logo layout to the media container's bottom-right corner and records the three
 * views in childViews. initViews must run before isLoaded and before either media setter, because
 * every view field is null until it does.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;

import app.ads.model.AdData;
import ad.view.overlay.NativeAdView;
import app.ads.model.AdContainer;
import app.assets.loader.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeTemplateView extends NativeAdView {

    /**
     * Container for the three content views, and the only child initViews adds directly to this
     * view.
     */
    public FrameLayout rootLayout;

    public View backgroundView;
    public TextView textView;
    public FrameLayout mediaContainer;

    /**
     * Horizontal row filled by setGGLogo; isLoaded places it inside mediaContainer, not
     * rootLayout.
     */
    public LinearLayout logoLayout;

    public NativeTemplateView(Context context, AdData adData) {
        super(context, adData);
        // Logs the ad data this view was built for.
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 3) + adData);

    }

    @Override
    public boolean isLoaded() {
        try {
            // Malformed config text throws JSONException, which the catch below absorbs; the logo
            // and childViews steps still run and isLoaded still returns true.
            String templateConfig = AdDataHelper.getTemplateConfig(Base64DecryptUtils.decrypt(new byte[]{}, 186));
            JSONObject jsonObject = new JSONObject(templateConfig);
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 210) + templateConfig);

            JSONObject mediaConfig = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 75));
            JSONArray templateArray = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 51));
            // Layout happens only when the array has at least one entry and the media object
            // exists; otherwise every view keeps the wrap-content params from initViews.
            if (templateArray != null && templateArray.length() > 0 && mediaConfig != null) {
                JSONObject bgConfig = templateArray.optJSONObject(0);
                JSONObject textConfig = null;
                // The second array entry is optional and describes the text view; its colour is
                // applied only if the string is non-empty and contains the required marker.
                if (templateArray.length() > 1) {
                    textConfig = templateArray.optJSONObject(1);
                    if (textConfig != null) {
                        String bgColor = textConfig.optString(HexDecryptUtils.decrypt(new byte[]{}, 24));
                        if (!TextUtils.isEmpty(bgColor) && bgColor.contains(HexDecryptUtils.decrypt(new byte[]{}, 21))) {
                            textView.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }
                }

                String bgColor = bgConfig.optString(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(HexDecryptUtils.decrypt(new byte[]{}, 15))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));

                }

                // optInt yields 0 for a missing key, so an absent field places the rectangle at
                // the origin or gives it zero size.
                int leftBg = bgConfig.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 63));
                int topBg = bgConfig.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 186));
                int widthBg = bgConfig.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 223));
                int heightBg = bgConfig.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 132));
                int rightBg = leftBg + widthBg;
                int bottomBg = topBg + heightBg;

                // Without a text entry the text view copies the background rectangle exactly.
                int leftText = leftBg;
                int topText = topBg;
                int widthText = widthBg;
                int heightText = heightBg;
                int rightText = rightBg;
                int bottomText = bottomBg;
                if (textConfig != null) {
                    leftText = textConfig.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 178));
                    topText = textConfig.optInt(HexDecryptUtils.decrypt(new byte[]{}, 207));
                    widthText = textConfig.optInt(HexDecryptUtils.decrypt(new byte[]{}, 33));
                    heightText = textConfig.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 131));
                    rightText = leftText + widthText;
                    bottomText = topText + heightText;
                }

                int leftMedia = mediaConfig.optInt(HexDecryptUtils.decrypt(new byte[]{}, 164));
                int topMedia = mediaConfig.optInt(HexDecryptUtils.decrypt(new byte[]{}, 25));
                int widthMedia = mediaConfig.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 138));
                int heightMedia = mediaConfig.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                int rightMedia = leftMedia + widthMedia;
                int bottomMedia = topMedia + heightMedia;

                // Bounding box of all three rectangles. Example: background (left 10, top 20,
                // 100x50), text (5, 30, 50x20) and media (40, 15, 60x60) give rights 110, 55, 100
                // and bottoms 70, 50, 75, so minLeft 5, minTop 15, maxRight 110, maxBottom 75.
                int minLeft = Math.min(Math.min(leftBg, leftText), leftMedia);
                int minTop = Math.min(Math.min(topBg, topText), topMedia);
                int maxRight = Math.max(Math.max(rightBg, rightText), rightMedia);
                int maxBottom = Math.max(Math.max(bottomBg, bottomText), bottomMedia);

                // Continuing the example, this view becomes 105x60 at left 5, top 15, in template
                // coordinates.
                FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(maxRight - minLeft, maxBottom - minTop);
                rootLayoutParams.topMargin = minTop;
                rootLayoutParams.leftMargin = minLeft;
                setLayoutParams(rootLayoutParams);

                FrameLayout.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams(widthBg, heightBg);
                // Children are offset from the box corner, so in the example the background lands
                // at left 5, top 5 inside the box.
                bgLayoutParams.topMargin = topBg - minTop;
                bgLayoutParams.leftMargin = leftBg - minLeft;
                backgroundView.setLayoutParams(bgLayoutParams);

                FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(widthText, heightText);
                textLayoutParams.topMargin = topText - minTop;
                textLayoutParams.leftMargin = leftText - minLeft;
                textView.setLayoutParams(textLayoutParams);

                FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(widthMedia, heightMedia);
                mediaLayoutParams.topMargin = topMedia - minTop;
                mediaLayoutParams.leftMargin = leftMedia - minLeft;
                mediaContainer.setLayoutParams(mediaLayoutParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

//     logo 位置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Adding logoLayout a second time throws IllegalStateException because it already has a
        // parent, so isLoaded must run only once per set of views.
        mediaContainer.addView(logoLayout, layoutParams);
        setGGLogo(logoLayout);


        // The views go into the inherited childViews list in this order: background, media, text.
        childViews.add(backgroundView);
        childViews.add(mediaContainer);
        childViews.add(textView);
        return true;
    }

    @Override
    public String getAdType() {
        // Ad type string reported to the superclass.
        return HexDecryptUtils.decrypt(new byte[]{}, 254);
    }

    @Override
    public void initViews() {
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        textView = new TextView(getContext());

        rootLayout = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // A FrameLayout draws later children on top, so the media sits lowest, the background
        // covers it and the text is topmost; the background starts transparent, so the media shows
        // through unless the template colours it.
        rootLayout.addView(mediaContainer);
        rootLayout.addView(backgroundView);
        rootLayout.addView(textView);

        addView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // These ids are how the builder below refers to the views.
        mediaContainer.setId(R.id.ykd);
        backgroundView.setId(R.id.gqm);
        textView.setId(R.id.j52);

        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        textView.setBackgroundColor(Color.TRANSPARENT);


        logoLayout.setId(R.id.rmb);

        // The builder wraps rootLayout and receives the text, media and logo ids through its
        // setters; the result is stored in pendingAd for the superclass.
        AdContainer.Builder builder = new AdContainer.Builder(rootLayout);
        builder.setPadding(R.id.j52);
        builder.setRightMargin(R.id.ykd);
        builder.setWidth(R.id.rmb);
        pendingAd = builder;
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // FIT_CENTER keeps the bitmap's aspect ratio inside the full media container. If this runs
        // after isLoaded, the image is drawn above the logo, since it is added later.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.cgu);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // Like setImageViewParams, but the caller's view is added as-is, without an id or scale
        // type.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaContainer.addView(mediaView, params);
    }
}
