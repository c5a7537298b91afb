/*
 * Contract for overlay ad events: close-listener registration, clicks, exposure and bridge
 * binding.
 */
package ad.view.overlay;

import ads.base.agent.ActivityBridge;

public interface AdInteractionListener {

    void setOnCloseListener(CloseListener closeLister);

    void onClick();

    void onExpose();

    void onAdBound(ActivityBridge bridge);
}
