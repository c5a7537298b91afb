package com.qq.e.comm.plugin.game.tracker;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.plugin.game.view.GameView;
import com.qq.e.comm.plugin.media.video.VideoPlayerView;

// Stand-in for the Tencent GDT ad SDK: the tracker that reports a video's progress every 200 ms on the main thread.
public class ProgressTracker {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressListener listener;
    private VideoPlayerView videoView;
    private GameView gameView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (videoView == null || listener == null) {
                return;
            }
            boolean goOn = listener.onProgress(videoView.getState(), videoView.getDuration(), videoView.getCurrentPosition());
            if (goOn && videoView.getState() != VideoPlayerView.State.END) {
                handler.postDelayed(this, 200);
            }
        }
    };

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setVideoView(VideoPlayerView videoView) {
        this.videoView = videoView;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void setGameView(GameView gameView) {
        this.gameView = gameView;
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
