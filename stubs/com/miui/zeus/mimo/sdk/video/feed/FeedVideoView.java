/*
 * Stand-in for the MiMo ad SDK's feed video view (an ad SDK that cannot be had here): there is no player behind it;
 * it keeps the ad and its mute state, and a tap on it is a click for its listener.
 */
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {

    // What the feed video tells its host.
    public interface f {
        // The video was tapped.
        void a(View view);

        // The video was closed.
        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    public BaseAdInfo adInfo;
    public boolean mute;
    public boolean playing;
    public f listener;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    // Binds the ad to show.
    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedVideoView.this.listener != null) {
                    FeedVideoView.this.listener.a(v);
                }
            }
        });
    }

    // Resumes the video.
    public void l() {
        if (!playing) {
            playing = true;
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }

    // Pauses the video.
    public void i() {
        if (playing) {
            playing = false;
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }
}
