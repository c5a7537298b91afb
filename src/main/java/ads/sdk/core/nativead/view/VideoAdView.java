/*
 * A full-screen variant of the default view whose media frame keeps 16:9 whatever the image's own
 * shape.
 */
package ads.sdk.core.nativead.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.model.AdData;

/** The video native view: the default view over the whole screen, its video at 16:9. */
public class VideoAdView extends DefaultAdView {

    public VideoAdView(Context context, AdData data) {
        super(context, data);
    }

    @Override
    public boolean isLoaded() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        mediaView.setRatio(16 / 9f);
        return true;
    }

    @Override
    public void setImageViewParams(android.graphics.Bitmap bitmap) {
        // The parent sets the ratio from the bitmap, then it is put back to 16:9. A 1000x1000
        // image is therefore centre-cropped to 16:9 instead of shown square.
        super.setImageViewParams(bitmap);
        mediaView.setRatio(16 / 9f);
    }
}
