/*
 * Video player view for templates. initViews inflates a layout into this view and finds the
 * texture video surface and the background image, tagging each with a click-area type. Mute
 * changes are applied here and then passed to the optional VideoListener. Orientation changes
 * resize the background image so it fills the height in landscape and the width otherwise.
 * initViews must have run before onOrientationChanged, which reads backgroundImage.
 */
package app.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.click.ClickUtils;
import app.util.ResourceIds;
import app.util.ViewUtils;
import app.video.BaseVideoView;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseVideoView {
    public ImageView backgroundImage;
    public TextureVideoView videoTexture;
    /**
     * Optional; while it is null, mute changes are applied only to this view.
     */
    public VideoListener videoListener;
    public View rootView;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // The mute state is applied before the listener is told, so the listener sees the change
        // already in effect.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // The cast requires the background image's parent to be a FrameLayout.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)backgroundImage.getLayoutParams();
        // In landscape the image matches the height and wraps its width; in every other
        // orientation it matches the width and wraps its height.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again makes the image take the new size on the next layout pass.
        backgroundImage.setLayoutParams(param);
    }

    @Override
    public void initViews(Context context) {
        // The layout is inflated with this view as its parent, and the result is kept as rootView
        // for the lookups below.
        rootView = ViewUtils.inflateViewIntoGroup(context,
                ResourceIds.getResIdFourth(Base64DecryptUtils.decrypt(new byte[]{},156)),this);
        // The TYPE_VIDEO tag marks clicks on this surface as video-area clicks; the image below is
        // tagged TYPE_PICTURE.
        videoTexture = (TextureVideoView) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{},196)),
                ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{},152)),
                ClickAreaType.TYPE_PICTURE);
        // Empty listener: clicks on this view trigger no action.
        ClickUtils.setClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoTexture;
    }

    /**
     * Replaces any earlier listener; passing null stops mute changes from being passed on.
     */
    public void setTemplateVideoListener(VideoListener listener){
       this.videoListener = listener;
    }

    public interface VideoListener {
        void onMuteChanged(boolean mute);
    }
}
