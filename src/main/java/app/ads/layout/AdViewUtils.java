/*
 * Holds shared ad layout state: a width in dp that defaults to 320, and two stored hash strings
 * used to recognise tags. isAdTag hashes a tag and checks it against both stored strings.
 * observeViewWidth waits for a view's first global layout, converts the view's pixel width to dp,
 * and saves the result both in adWidth and in preferences.
 */
package app.ads.layout;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ads.base.core.agent.HandlerRegistry;
import app.assets.loader.HashUtils;
import app.assets.loader.PrefsUtils;
import app.reflect.DeviceInfo;

public class AdViewUtils {
    public static int adWidth = 320;
    public static String firstAdTag = "";
    public static String secondAdTag = "";

    /**
     * Hashes the given tag and compares it with the two stored values.
     */
    public static boolean isAdTag(String adTag) {
        // A null or empty tag returns false before any hashing is done.
        if (TextUtils.isEmpty(adTag))return false;
        String md5Value = HashUtils.digestStringToHex(adTag);
        return firstAdTag.equals(md5Value) || secondAdTag.equals(md5Value);
    }

    /**
     * Waits for the first layout pass, then converts the view width and stores it.
     */
    public static void observeViewWidth(final View parent) {
        final ViewTreeObserver vto = parent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = parent.getViewTreeObserver();
                // The listener removes itself first so the body runs only once; otherwise every
                // later layout pass would recompute and rewrite the stored width.
                obs.removeOnGlobalLayoutListener(this);
                int width = parent.getWidth();
                // The conversion uses the current activity from HandlerRegistry, not the view's
                // own context.
                adWidth = DeviceInfo.pxToDp(HandlerRegistry.getInstance().getCurrentActivity(), width);
                PrefsUtils.putInt2(Base64DecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 29), adWidth);
            }
        });
    }
}
