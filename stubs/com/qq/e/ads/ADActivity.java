/*
 * In this stub the activity always builds the reward video delegate itself, whatever ad the intent
 * names, and passes each lifecycle call on to it.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.fullscreen.DataController;
import com.qq.e.comm.plugin.fullscreen.FullScreenActivityDelegate;
import com.qq.e.comm.plugin.fullscreen.Renderer;
import com.qq.e.comm.plugin.game.tracker.ProgressListener;
import com.qq.e.comm.plugin.game.tracker.ProgressTracker;
import com.qq.e.comm.plugin.media.video.VideoPlayerView;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.VideoAdData;
import com.qq.e.comm.plugin.report.ReportManager;

// Stand-in for the Tencent GDT ad SDK: its ad activity. It creates the full-screen delegate (the
// concrete one GDT would supply, below) and hands it the activity lifecycle. The intent's
// "objectId" extra names the ad's controller.
public class ADActivity extends Activity {

    private ACTD delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        delegate = new RewardVideoDelegate(this);
        delegate.onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        delegate.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling is never called, so Back closes the screen only if the
        // delegate finishes the activity.
        delegate.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    /** The reward video delegate: the reward threshold is the ad's reward config in seconds, at most the video's length. */
    static class RewardVideoDelegate extends FullScreenActivityDelegate {

        RewardVideoDelegate(Activity activity) {
            super(activity);
        }

        @Override
        public void onVideoSizeChanged(int id, int size) {
            ReportManager.report(id, null, size);
        }

        @Override
        public int getRewardType() {
            return 0;
        }

        @Override
        public long getVideoDuration(AdData adData) {
            int duration = ((VideoAdData) adData).getDurationInSeconds();
            try {
                // The reward config is read as whole seconds and capped at the video length. For
                // example, "15" on a 30 s video gives 15, and "45" gives 30. Text that is not a
                // number gives the full length.
                return Math.min(Long.parseLong(adData.getRewardConfig().trim()), duration);
            } catch (NumberFormatException e) {
                return duration;
            }
        }

        /**
         * The native renderer: its own player, whose clock tells the renderer's listener that the reward
         * threshold is reached and that the video is complete; the activity's resume and pause drive the player.
         */
        @Override
        public Renderer createRenderer() {
            final VideoPlayerView view = new VideoPlayerView(activity, adData.getDurationInSeconds() * 1000);
            final DataController.VideoController player = new DataController.VideoController(view,
                    new DataController.CoverController(new View(activity)));
            final ProgressTracker clock = new ProgressTracker();
            view.start();
            return new Renderer() {
                private boolean rewardReached;

                @Override
                public void setListener(final Listener listener) {
                    clock.setListener(new ProgressListener() {
                        @Override
                        public boolean onProgress(VideoPlayerView.State state, long allDuration, long currentPosition) {
                            // The position is in milliseconds and maxPlayTime is in seconds, hence
                            // the factor of 1000. The flag makes the reward fire only once per
                            // renderer.
                            if (!rewardReached && maxPlayTime >= 0 && currentPosition >= maxPlayTime * 1000) {
                                rewardReached = true;
                                listener.onRewardReached();
                            }
                            if (state == VideoPlayerView.State.END) {
                                listener.onVideoComplete();
                                return false;
                            }
                            return true;
                        }
                    });
                    clock.setVideoView(view);
                    listener.onStart();
                }

                @Override
                public View getView() {
                    return view;
                }

                @Override
                public DataController.VideoController getPlayer() {
                    return player;
                }

                @Override
                public void resume() {
                    view.start();
                }

                @Override
                public void pause() {
                    view.pause();
                }

                // Back to the video's start, playing again
                @Override
                public void reset() {
                    view.seekTo(0);
                    view.start();
                    clock.setVideoView(view);
                }

                @Override
                public void destroy() {
                    clock.stop();
                    view.pause();
                }
            };
        }
    }
}
