/*
 * Polls a view through the given handler and fires the listener after the view stays at least half
 * visible for half of TimeConstants.MILLIS_PER_SECOND. run is the polling step: the caller must
 * post it first, and it then re-posts itself every tenth of MILLIS_PER_SECOND until it reports.
 * visibleSince marks when the current unbroken visible stretch began, and reported makes every
 * later run return at once.
 */
package app.ad.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.util.TimeConstants;

// Reports onAdShow once at least half of the view has stayed visible for exposureDuration.
public class ViewExposureTracker implements Runnable {

    public interface ExposureListener {
        void onAdShow();
    }

    public Handler handler;

    public ExposureListener listener;

    public View view;

    public final int exposureDuration = TimeConstants.MILLIS_PER_SECOND / 2;

    public long visibleSince = 0L;

    public boolean reported = false;

    public ViewExposureTracker(Handler handler, View view, ExposureListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    /**
     * Only height counts here: the height of the global visible rect must reach threshold times
     * the measured height. For a measured height of 200 and a threshold of 0.5, 100 visible pixels
     * pass and 99 fail. Width is only checked to be positive.
     */
    public final boolean isViewVisible(View view, double threshold) {
        boolean isVisible = false;
        if (view == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
            return false;
        }

        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }

        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        if (measuredHeight <= 0 || measuredWidth <= 0) {
            return false;
        }

        double visibleHeight = rect.bottom - rect.top;
        double visibleThreshold = measuredHeight * threshold;
        if (visibleHeight >= visibleThreshold) {
            isVisible = true;
        }
        return isVisible;
    }

    public final boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    @Override
    public void run() {
        if (reported) {
            return;
        }
        // A null view resets the stretch and ends polling, since nothing is re-posted.
        if (view == null) {
            visibleSince = 0L;
            return;
        }
        if (isViewVisible(view, 0.5)) {
            long now = System.currentTimeMillis();
            if (visibleSince == 0L) {
                visibleSince = now;
            }

            // Once the stretch has lasted exposureDuration according to TimeConstants.isExpired,
            // polling is cancelled and the listener fires; reported then keeps any later run from
            // firing it again.
            if (TimeConstants.isExpired(visibleSince, exposureDuration)) {
                handler.removeCallbacks(this);
                reported = true;
                notifyAdShow();
            } else {
                handler.postDelayed(this, TimeConstants.MILLIS_PER_SECOND / 10);
            }
        } else {
            // Any poll that finds the view below the threshold restarts the stretch, so the
            // half-visible time must be unbroken.
            handler.postDelayed(this, TimeConstants.MILLIS_PER_SECOND / 10);
            visibleSince = 0L;
            reported = false;
        }
    }
}
