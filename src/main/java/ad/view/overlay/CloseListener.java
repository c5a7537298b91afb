/*
 * Single-method callback for close events, registered through
 * AdInteractionListener.setOnCloseListener.
 */
package ad.view.overlay;

public interface CloseListener {
    void onClose();
}
