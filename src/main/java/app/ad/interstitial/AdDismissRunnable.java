/*
 * Runs on the UI thread once an ad is dismissed: tells the handler registry the ad's key, then
 * dismisses the ad info.
 */
package app.ad.interstitial;

import ads.base.core.agent.HandlerRegistry;

public class AdDismissRunnable implements Runnable {

    public final AdInteractionListener listener;

    public AdDismissRunnable(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        HandlerRegistry.getInstance().onAdEvent(listener.info.getAdKey());
        listener.info.dismiss();
    }
}
