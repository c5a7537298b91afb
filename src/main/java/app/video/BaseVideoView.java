package app.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * Base of the ad video views: a frame that builds its views once, plays on a TextureVideoView over a background
 * image, and keeps the ad, the mute state and the listener of its control view.
 */
public abstract class BaseVideoView extends FrameLayout {

    public interface VideoAdListener {
        void onAdStart();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onAdPause();

        void onProgressChanged(int progress, int duration);

        void onAdEnd();

        void onMuteChanged(boolean mute);

        void hideMuteButton();
    }

    public BaseAdInfo adInfo;
    public boolean isMuted;
    public int orientation;
    public VideoAdListener videoAdListener;

    public BaseVideoView(Context context) {
        super(context);
        initViews(context);
    }

    public abstract void initViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setMute(boolean mute) {
        isMuted = mute;
        TextureVideoView video = getTextureVideoView();
        if (video != null) {
            video.setMute(mute);
        }
    }

    public void onMuteChanged(boolean mute) {
        setMute(mute);
    }

    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }
}
