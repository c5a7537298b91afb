/*
 * Subclasses report the video's preparation, progress, pauses, end, errors and mute changes to one
 * OnVideoAdListener. The base class itself never calls that listener.
 */
package com.ad.media.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the SDK-style video views: a frame that tells one listener about the video's course.
 */
public abstract class BaseVideoView extends FrameLayout {

    public interface OnVideoAdListener {
        void onVideoPrepared();

        void onProgress(int position, int duration);

        void onVideoCompleted();

        void onVideoEnd();

        void onVideoError();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();

        void onMuteChanged(boolean mute);

        void hideMuteButton();
    }

    /**
     * May be null until it is set. A later setOnVideoAdListener replaces the earlier listener, so
     * only one listener is told.
     */
    public OnVideoAdListener onVideoAdListener;

    public BaseVideoView(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be inflated from XML.
     */
    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        onVideoAdListener = listener;
    }
}
