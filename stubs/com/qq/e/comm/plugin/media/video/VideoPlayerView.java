package com.qq.e.comm.plugin.media.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

// Stand-in for the Tencent GDT ad SDK: its video player view. The stand-in plays no media: a plain black view whose
// position runs with the clock while it is started and on a window (as a video needs its surface), and which tells
// its completion listener, on the main thread, when the position reaches the end.
public class VideoPlayerView extends FrameLayout {

    public enum State {
        IDLE, PLAY, PAUSE, END
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int duration;
    private int position;          // played millis while the clock stood
    private long runningSince = -1; // uptime at which the clock last started; -1 while it stands
    private boolean started;
    private boolean attached;
    private Runnable completionListener;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = duration;
            runningSince = -1;
            if (completionListener != null) {
                completionListener.run();
            }
        }
    };

    public VideoPlayerView(Context context, int durationMillis) {
        super(context);
        this.duration = durationMillis;
        setBackgroundColor(Color.BLACK);
    }

    public void setOnCompletionListener(Runnable listener) {
        completionListener = listener;
    }

    public void start() {
        started = true;
        update();
    }

    public void pause() {
        started = false;
        update();
    }

    public void seekTo(int millis) {
        boolean wasStarted = started;
        pause();
        position = Math.min(duration, Math.max(0, millis));
        started = wasStarted;
        update();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        update();
        super.onDetachedFromWindow();
    }

    // Runs the clock while started, on a window and short of the end; stops it otherwise
    private void update() {
        boolean run = started && attached && position < duration;
        if (run && runningSince < 0) {
            runningSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, duration - position);
        } else if (!run && runningSince >= 0) {
            position = getCurrentPosition();
            runningSince = -1;
            handler.removeCallbacks(end);
        }
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return runningSince < 0 ? position : (int) Math.min(duration, position + SystemClock.uptimeMillis() - runningSince);
    }

    public State getState() {
        if (getCurrentPosition() >= duration) {
            return State.END;
        }
        if (runningSince >= 0) {
            return State.PLAY;
        }
        return position > 0 ? State.PAUSE : State.IDLE;
    }
}
