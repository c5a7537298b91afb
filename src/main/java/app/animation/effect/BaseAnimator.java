/*
 * Base for view animations built on one AnimatorSet: subclasses add animators to the set in
 * animate, and start copies the stored repeat count and mode onto each ValueAnimator child,
 * applies the duration to the whole set and runs it. Callers chain the setters, call playOn to
 * reset the view and build the animators, then call start. Setter values take effect only at the
 * next start.
 */
package app.animation.effect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class BaseAnimator {
    public AnimatorSet animatorSet;
    public long duration;
    public int repeatCount;
    public int repeatMode;

    public BaseAnimator() {
        // 默認持續時間 1秒
        duration = 1 * 1000;
        // 不重複
        repeatCount = 0;
        repeatMode = ValueAnimator.RESTART;
        animatorSet = new AnimatorSet();
    }

    public abstract void animate(View target);

   public BaseAnimator setInterpolator2(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    /**
     * AnimatorSet has no repeat settings of its own, so repeats are set on each child;
     * ObjectAnimator children qualify because they extend ValueAnimator.
     */
    public void start() {
        Animator animator;
        List<Animator> animatorList = animatorSet.getChildAnimations();
        for (int i = 0; i < animatorList.size(); i++) {
            animator = animatorList.get(i);
            if (animator instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                valueAnimator.setRepeatCount(repeatCount);
                valueAnimator.setRepeatMode(repeatMode);
            }
        }
        // The set's duration overrides each child's own duration.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public BaseAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;

        return this;
    }

    /**
     * Returns alpha, scale, translation and rotation to their neutral values, so an animation does
     * not begin from a state left by an earlier one.
     */
    public void resetView(View target) {
        if (target != null) {
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);

            target.setRotation(0);
            target.setRotationY(0);
            target.setRotationX(0);
        }
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public BaseAnimator setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    /**
     * Must be called before start, since start acts only on the children that animate has added.
     */
    public BaseAnimator playOn(View target) {
        resetView(target);
        animate(target);
        return this;
    }
}
