/*
 * Shakes a view by moving one property through values that swing ±10, ±6 and ±3 before returning
 * to 0, using the inherited one-second, non-repeating defaults.
 */
package app.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ShakeAnimator extends BaseAnimator{
    @Override
    public void animate(View target) {
        getAnimatorSet().playTogether
                (ObjectAnimator.ofFloat(target, 
                Base64DecryptUtils.decrypt(new byte[]{}, 28),
                        0, 10, -10, 6, -6, 3, -3, 0));
    }
}
