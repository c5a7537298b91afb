/*
 * Shows a view as its own application-level window above the activity that hosts the view,
 * anchored bottom-centre and raised by a 30 dp offset. create stores the view and an auto-removal
 * delay. show adds the view to that activity's WindowManager and, when the delay is positive,
 * posts remove on the main thread; remove takes the view away again. Both show and remove find the
 * activity from the view, and log and return when it is missing or dead. Both use the added flag,
 * so repeated calls neither add the view twice nor remove a view that is not attached.
 */
package app.ad.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.ActivityUtils;
import app.util.AppContext;
import app.reflect.DeviceInfo;
import app.util.DebugLog;

public class OverlayWindow {

    public View view;
    /**
     * Built once per instance; show overwrites width, height and y on this same object before each
     * add.
     */
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();
    /**
     * True only between a successful addView and a successful removeView.
     */
    public boolean added;
    public WindowManager windowManager;
    /**
     * Milliseconds; zero or less means the overlay stays until remove is called.
     */
    public long autoDismissDelay;
    public int yOffset = DeviceInfo.dpToPx(AppContext.getApplication(), 30F);

    public static OverlayWindow create(View view, long autoDismiss) {
        OverlayWindow overlay = new OverlayWindow();
        overlay.view = view;
        overlay.autoDismissDelay = autoDismiss;
        return overlay;
    }

    /**
     * Caches the first WindowManager it fetches, so later calls reuse it even when passed a
     * different activity.
     */
    public final WindowManager getWindowManager(Activity activity) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 172));
        }
        return windowManager;
    }

    public void remove() {
        if (view == null) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 212));
            return;
        }
        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 219));
            return;
        }

        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 93));
            return;
        }
        if (added) {
            try {
                windowManager.removeView(view);
                // Cleared only after removeView returns, so a removal that throws leaves the flag
                // set and a later call tries again.
                added = false;
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 23), e);
            }
        }
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Not focusable and not touch-modal, so the overlay takes no keyboard focus and touches
        // outside it still reach the activity window below.
        params.flags = (WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) | (WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR) |
                (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) | (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.type = (WindowManager.LayoutParams.TYPE_APPLICATION);
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    public void show() {
        if (view == null) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 15));
            return;
        }
        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 43));
            return;
        }

        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 197));
            return;
        }
        if (!added) {
            try {
                // When the view has its own layout params, their width and height replace the
                // WRAP_CONTENT defaults.
                ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                if (layoutParams1 != null) {
                    layoutParams.width = layoutParams1.width;
                    layoutParams.height = layoutParams1.height;
                }
                // With BOTTOM gravity, y is measured up from the bottom edge, so the view sits
                // yOffset pixels above it.
                layoutParams.y = yOffset;
                windowManager.addView(view, layoutParams);
                added = true;
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 74), e);
            }
        }
        // A removal is scheduled on each show call that gets this far, whether or not this call
        // added the view; each pending one calls remove, which acts only while added is true.
        if (autoDismissDelay > 0L) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            }, autoDismissDelay);
        }
    }
}
