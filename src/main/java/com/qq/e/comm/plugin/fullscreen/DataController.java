/*
 * The constructor builds a placeholder frame that holds the player view with a cover view stacked
 * above it, and starts playback at once. AdController attaches itself through setAdController in
 * its own constructor, which is why the completion callback checks for a controller before it
 * dispatches. Clicks open the ad's click URL in an external activity, and destroy detaches the
 * views from their parents.
 */
package com.qq.e.comm.plugin.fullscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ResourceUtils;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.click.ClickInfo;
import com.qq.e.comm.plugin.media.video.VideoPlayerView;
import com.qq.e.comm.plugin.model.VideoAdData;

/**
 * The data of one full-screen video ad and the views that play it: the video with its cover,
 * placed in one view the delegate shows. The video's end (206) goes to the ad's controller.
 */
public class DataController {

    private final VideoAdData adData;
    private final VideoController videoController;
    private final FrameLayout placeholderView;
    private AdController adController;

    public DataController(Context context, VideoAdData adData) {
        this.adData = adData;
        // The player takes milliseconds, so a 15-second ad passes 15000.
        VideoPlayerView videoView = new VideoPlayerView(context, adData.getDurationInSeconds() * 1000);
        videoController = new VideoController(videoView, new CoverController(new View(context)));
        placeholderView = new FrameLayout(context);
        placeholderView.addView(videoView);
        // Added second, the cover is drawn on top of the video.
        placeholderView.addView(videoController.getCoverController().getView());
        // If no AdController is set yet when the video ends, the end event is dropped.
        videoView.setOnCompletionListener(new Runnable() {
            @Override
            public void run() {
                if (adController != null) {
                    adController.dispatchEvent(new ADEvent(206));
                }
            }
        });
        // Playback starts inside the constructor, before any caller can place the placeholder on
        // screen.
        videoView.start();
    }

    void setAdController(AdController adController) {
        this.adController = adController;
    }

    public VideoAdData getAdData() {
        return adData;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public View getPlaceholderView() {
        return placeholderView;
    }

    /** Back while the video plays: a reward video can't be skipped, so the key is ignored. */
    public void onBackPressed() {
        Logger.debug("DataController", "back ignored while the video plays");
    }

    public void onNativeClick(String msg) {
        openLandingPage(placeholderView.getContext());
    }

    /**
     * Only a clickable game click opens the page, and it uses the container's context to do so.
     */
    public void onGameClick(ClickInfo clickInfo, boolean clickable, FrameLayout container) {
        if (clickable) {
            openLandingPage(container.getContext());
        }
    }

    /**
     * An empty click URL does nothing. If no activity can handle the URL, the error is logged and
     * not thrown.
     */
    private void openLandingPage(Context context) {
        String url = adData.getClickUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.error("DataController", e.getMessage());
        }
    }

    /**
     * Detaches the player from the placeholder, then the placeholder from its own parent.
     */
    public void destroy() {
        ResourceUtils.release(videoController.getVideoView());
        ResourceUtils.release(placeholderView);
    }

    /**
     * Pairs the player with its cover so callers reach both through one object.
     */
    public static class VideoController {

        private final VideoPlayerView videoView;
        private final CoverController coverController;

        public VideoController(VideoPlayerView videoView, CoverController coverController) {
            this.videoView = videoView;
            this.coverController = coverController;
        }

        public VideoPlayerView getVideoView() {
            return videoView;
        }

        public CoverController getCoverController() {
            return coverController;
        }
    }

    public static class CoverController {

        private final View view;

        public CoverController(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
