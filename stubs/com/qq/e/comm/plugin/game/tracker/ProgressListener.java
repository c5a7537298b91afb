package com.qq.e.comm.plugin.game.tracker;

import com.qq.e.comm.plugin.media.video.VideoPlayerView;

// Stand-in for the Tencent GDT ad SDK: the listener of a video's progress.
public interface ProgressListener {

    /** Returns false to stop tracking. */
    boolean onProgress(VideoPlayerView.State state, long allDuration, long currentPosition);
}
