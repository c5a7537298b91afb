package com.osnpkj;

/**
 * Tells the game's side when the ad config has been (re)loaded.
 */
public class QmixeyBridge {

    public interface Listener {
        void onLoaded();

        void onEvent(int event);
    }

    private static Listener listener;

    public static void setListener(Listener l) {
        listener = l;
    }

    /** The ad config was loaded. */
    public static void onLoaded() {
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
