/*
 * Counts down a fixed duration on the main thread, calling onTick at roughly each interval and
 * onFinish once the deadline passes. start() or resume() records an absolute deadline and posts
 * message 1 to the main-looper handler, and each handled message reports the remaining time and
 * reposts itself. The handler and the public methods share the deadline, the flags and the saved
 * remaining time under the object's lock. pause() saves the time left and drops pending messages,
 * resume() restarts from that saved amount, and cancel() sets a flag that makes any message still
 * handled do nothing.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer2 {
    public final long countdownInterval;
    public final long millisInFuture;
    /**
     * Absolute deadline on the SystemClock.elapsedRealtime() scale, so changes to the wall clock
     * do not shift it; startTimer sets it.
     */
    public long stopTimeInFuture;
    /**
     * Time left when pause() ran; resume() restarts the countdown with exactly this amount.
     */
    public long millisRemaining;
    public boolean cancelled = false;
    public boolean paused = false;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            synchronized (CountDownTimer2.this) {
                // A message already being dispatched when cancel() or pause() removed the queue's
                // messages still lands here, so the flags are checked again under the lock.
                if (!CountDownTimer2.isCancelled(CountDownTimer2.this) && !CountDownTimer2.isPaused(CountDownTimer2.this)) {
                    long targetTime = CountDownTimer2.getTargetTime(CountDownTimer2.this) - SystemClock.elapsedRealtime();
                    if (targetTime <= 0) {
                        CountDownTimer2.this.onFinish();
                    } else {
                        // The next tick time is fixed before onTick runs, so time spent inside
                        // onTick counts against the interval.
                        long elapsedRealtime = SystemClock.elapsedRealtime() + CountDownTimer2.getInterval(CountDownTimer2.this);
                        CountDownTimer2.this.onTick(targetTime);
                        // Skip ticks that onTick took longer than one interval to handle
                        long delay = elapsedRealtime - SystemClock.elapsedRealtime();
                        // Example: interval 1000 and onTick took 2300 ms, so delay starts at
                        // -1300, becomes -300, then 700, and the next tick stays on the interval
                        // grid.
                        while (delay < 0) {
                            delay += CountDownTimer2.getInterval(CountDownTimer2.this);
                        }
                        // Caps the wait at the time left, so the last message arrives at the
                        // deadline and takes the onFinish branch instead of overshooting it.
                        delay = Math.min(delay, CountDownTimer2.getTargetTime(CountDownTimer2.this) - SystemClock.elapsedRealtime());
                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }
            }
        }
    };

    public static class SimpleCountDownTimer extends CountDownTimer2 {
        public TimerListener listener;

        public SimpleCountDownTimer(long millisInFuture, long countdownInterval) {
            super(millisInFuture, countdownInterval);
        }

        @Override
        public void onFinish() {
            TimerListener timerListener = this.listener;
            if (timerListener != null) {
                timerListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TimerListener timerListener = this.listener;
            if (timerListener != null) {
                timerListener.onTick(millisUntilFinished);
            }
        }

        public void setListener(TimerListener timerListener) {
            this.listener = timerListener;
        }
    }

    public interface TimerListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    public CountDownTimer2(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public static boolean isCancelled(CountDownTimer2 countDownTimer2) {
        return countDownTimer2.cancelled;
    }

    /**
     * Clears the cancelled flag so a cancelled timer can be started again; a duration of zero or
     * less calls onFinish at once on the calling thread and posts no message.
     */
    private synchronized CountDownTimer2 startTimer(long millis) {
        this.cancelled = false;
        if (millis <= 0) {
            onFinish();
        } else {
            this.stopTimeInFuture = SystemClock.elapsedRealtime() + millis;
            Handler handler = this.handler;
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }

    public static boolean isPaused(CountDownTimer2 countDownTimer2) {
        return countDownTimer2.paused;
    }

    public static long getTargetTime(CountDownTimer2 countDownTimer2) {
        return countDownTimer2.stopTimeInFuture;
    }

    public static long getInterval(CountDownTimer2 countDownTimer2) {
        return countDownTimer2.countdownInterval;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    /**
     * Acts only while running; the saved remaining time is negative if the deadline has already
     * passed, and resume() then finishes immediately through startTimer.
     */
    public final synchronized void pause() {
        if (!this.cancelled && !this.paused) {
            this.paused = true;
            this.millisRemaining = this.stopTimeInFuture - SystemClock.elapsedRealtime();
            this.handler.removeMessages(1);
        }
    }

    public final synchronized void resume() {
        if (!this.cancelled && this.paused) {
            this.paused = false;
            startTimer(this.millisRemaining);
        }
    }

    public final synchronized void start() {
        startTimer(this.millisInFuture);
    }

    /**
     * Leaves paused unchanged; since pause() and resume() both check cancelled, only start()
     * brings the timer back.
     */
    public final synchronized void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(1);
    }
}
