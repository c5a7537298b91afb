/*
 * Stand-in for the MiMo ad SDK's interstitial video view (an ad SDK that cannot be had here): there is no player
 * behind it; it keeps its mute state (f) and whether it plays, and tells its listener when it pauses.
 */
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ad.media.video.player.view.BaseVideoView;

public class InterstitialVideoView extends BaseVideoView {

    // What the interstitial's video part tells its host.
    public interface d_2 {
        // The ad was closed.
        void a();

        // The ad was tapped (view null: the video ended and skips on).
        void a(View view);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    public boolean f;
    public boolean playing;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    // Pauses the video.
    public void k() {
        if (playing) {
            playing = false;
            if (onVideoAdListener != null) {
                onVideoAdListener.onVideoPause();
            }
        }
    }

    // Releases the video.
    public void p() {
        playing = false;
        onVideoAdListener = null;
    }
}
