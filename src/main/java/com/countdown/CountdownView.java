/*
 * Shows a countdown as text: start splits the time length, set beforehand by setTimeLength, into
 * equal steps, and a CountDownTimer rewrites the step count on each tick until detaching cancels
 * it.
 */
package com.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the steps left while a countdown of the set length runs. */
public class CountdownView extends TextView {
    public long timeLength;
    public CountDownTimer timer;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    /** Counts down from steps to 0 over the time length, one step at a time. */
    public void start(final long steps) {
        if (timer != null) {
            timer.cancel();
        }
        // Example: 10000 ms over 5 steps gives 2000 ms a step; zero or negative steps count the
        // whole length as one step.
        final long stepMs = steps > 0 ? timeLength / steps : timeLength;
        setText(String.valueOf(steps));
        // A step of 0 ms, when steps exceed the length, ticks every 1000 ms instead.
        timer = new CountDownTimer(timeLength, stepMs > 0 ? stepMs : 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 3500 ms left at 2000 ms a step shows 2.
                setText(String.valueOf(stepMs > 0 ? (millisUntilFinished + stepMs - 1) / stepMs : 0));
            }

            @Override
            public void onFinish() {
                setText("0");
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
