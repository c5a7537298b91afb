/*
 * Builds a native ad view in code. initViews stacks the texts and a 16:9 media frame in a white
 * vertical column and lays a close button over its top-right corner. setImageViewParams or
 * setMediaViewParams then fills the media frame and puts the logo row in its bottom-right corner.
 * isLoaded fixes how the whole view sits in its parent, and NativeFeedAdView and VideoAdView reuse
 * this layout and change its shape.
 */
package ads.sdk.core.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.zmcpd.mig.R;
import com.widget.RatioFrameLayout;

import ad.view.overlay.NativeAdView;
import app.ads.model.AdContainer;
import app.ads.model.AdData;
import app.util.ui.DensityUtils;

/** The plain native view: title, media with the ad logo, description, call-to-action and a close button. */
public class DefaultAdView extends NativeAdView {
    public LinearLayout rootView;
    public TextView titleView;
    public RatioFrameLayout mediaView;
    public LinearLayout logoLayout;
    public TextView descView;
    public TextView actionView;
    public ImageView closeView;

    public DefaultAdView(Context context, AdData data) {
        super(context, data);
    }

    @Override
    public boolean isLoaded() {
        // The view is full width, as tall as its content and centred, and the method always
        // reports true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public String getAdType() {
        // The type reported is the ad name of the controller held by the base view.
        return adController.getAdName();
    }

    @Override
    public void initViews() {
        // One 8dp step, converted to pixels, pads both the column and the action text.
        int pad = DensityUtils.dpToPx(getContext(), 8f);
        rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setPadding(pad, pad, pad, pad);

        // Each addText call appends to rootView, so the call order here is the top-to-bottom
        // order: title, media, description, action.
        titleView = addText(R.id.zw8, adData.getAdId(), 16f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        mediaView = new RatioFrameLayout(getContext());
        mediaView.setId(R.id.ykd);
        // The frame stays at 16:9 until an image sets its own ratio; the subclasses rely on this
        // default.
        mediaView.setRatio(16 / 9f);
        rootView.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The logo row is created here but goes into the media frame only when content arrives, in
        // addLogo.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.rmb);
        descView = addText(R.id.yci, adData.getAdTitle(), 14f);
        actionView = addText(R.id.j52, adData.getAdDesc(), 14f);
        actionView.setGravity(Gravity.CENTER);
        actionView.setTextColor(Color.WHITE);
        actionView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        actionView.setPadding(pad, pad, pad, pad);
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The close button is added to this frame after rootView, so it is drawn over the column's
        // top-right corner.
        closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        int closeSize = DensityUtils.dpToPx(getContext(), 24f);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(closeView, closeParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpose();
            }
        });

        // The builder is given the ids set above, so those ids must stay in step with the views
        // made in this method.
        pendingAd = new AdContainer.Builder(rootView)
                .setLeftMargin(R.id.zw8)
                .setBottomMargin(R.id.yci)
                .setRightMargin(R.id.ykd)
                .setWidth(R.id.rmb)
                .setPadding(R.id.j52);
        childViews.add(rootView);
        childViews.add(actionView);
        setDownloadListener(actionView);
    }

    /**
     * This must run after rootView exists, and a null text is shown as empty.
     */
    private TextView addText(int id, String text, float sizeSp) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text == null ? "" : text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.BLACK);
        rootView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.cgu);
        // A zero height would divide by zero, so the 16:9 default stays in that case. For example,
        // a 1280x720 bitmap sets the ratio to 1280/720, about 1.78.
        if (bitmap.getHeight() > 0) {
            mediaView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        }
        mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addLogo();
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaView.addView(view, params);
        addLogo();
    }

    /**
     * The logo row goes last into the media frame, so it draws above the image or media. A view
     * can have only one parent, so only one call of setImageViewParams or setMediaViewParams may
     * reach this per view.
     */
    private void addLogo() {
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }
}
