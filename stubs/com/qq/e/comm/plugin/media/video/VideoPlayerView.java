package com.qq.e.comm.plugin.media.video;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.FrameLayout;

// Stand-in for the Tencent GDT ad SDK: its video player view. The stand-in plays no media: a plain black view whose position runs with the clock once started.
public class VideoPlayerView extends FrameLayout {

    public enum State {
        IDLE, PLAY, PAUSE, END
    }

    private final int duration;
    private long startedAt = -1;

    public VideoPlayerView(Context context, int durationMillis) {
        super(context);
        this.duration = durationMillis;
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
        startedAt = SystemClock.uptimeMillis();
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return startedAt < 0 ? 0 : (int) Math.min(duration, SystemClock.uptimeMillis() - startedAt);
    }

    public State getState() {
        if (startedAt < 0) {
            return State.IDLE;
        }
        return getCurrentPosition() >= duration ? State.END : State.PLAY;
    }
}
