/*
 * Bounce effect that animates two view properties together from 0 to 1, shaped by a
 * piecewise-linear interpolator that overshoots above 1 and settles back, repeating forever every
 * 1250 ms.
 */
package app.animation.effect;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;

// 彈跳動畫
public class BounceAnimator extends BaseAnimator{
    public boolean inverted;
    public BounceAnimator(boolean inverted) {
        this.inverted = inverted;
        setDuration(1250);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Static accessor that the anonymous interpolator uses to read the current inverted flag.
     */
    public static boolean isInverted(BounceAnimator animator) {
        return animator.inverted;
    }

    @Override
    public void animate(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, 
                        Base64DecryptUtils.decrypt(new byte[]{}, 37), 0,
                        1F),
                ObjectAnimator.ofFloat(target, 
                        Base64DecryptUtils.decrypt(new byte[]{}, 170), 0,
                        1F));
        // piecewise curve that overshoots and settles back
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override  public float getInterpolation(float t) {
                double time = (double)t;
                // Example: when not inverted, the value holds at 1.0 until 0.24; when inverted, it
                // holds at 0 and then ramps to about 1.1 by 0.48, since 4.583 × 0.24 ≈ 1.1.
                if (time < 0.24) {
                    return isInverted(BounceAnimator.this) ? 0.0f : 1.0f;
                } else if (0.24 <= time && time < 0.48) {
                    return isInverted(BounceAnimator.this)
                            ?
                            4.583f * (t - 0.24f)
                            :
                            0.042f * (t - 0.24f) + 1.0f;
                } else if (0.48 <= time && t < 0.664f) {
                    // The pieces meet at their ends: this gives about 0.93 at 0.664, the next
                    // gives about 1.04 at 0.8, and the last reaches 1.0 at t = 1.
                    return -0.924f * (t - 0.48f) + 1.1f;
                } else if (0.664f <= t && t < 0.8f) {
                    return 0.81f * (t - 0.664f) + 0.93f;
                } else if (0.8f <= t && t < 0.88f) {
                    return -1.06f * (t - 0.8f) + 1.04f;
                } else if (0.85f <= t && t <= 1.0f) {
                    return 0.3f * (t - 0.85f) + 0.955f;
                } else {
                    // Inputs outside 0 to 1 pass through unchanged.
                    return t;
                }
            }
        });
    }
}
