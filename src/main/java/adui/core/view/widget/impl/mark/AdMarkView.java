package adui.core.view.widget.impl.mark;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view put into an ad's container: it tells its listener when the container's window is shown
 * (resume) or hidden, also when the view is taken off the window (pause), so the exposure check runs only while visible.
 */
public class AdMarkView extends View {

    public interface AdMarkShownListener {
        void onAdPause();

        void onAdResume();
    }

    public AdMarkShownListener shownListener;

    public AdMarkView(ViewGroup container) {
        super(container.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(AdMarkShownListener listener) {
        shownListener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (shownListener == null) {
            return;
        }
        if (visibility == VISIBLE) {
            shownListener.onAdResume();
        } else {
            shownListener.onAdPause();
        }
    }
}
