package app.ad.interstitial;

import ads.base.agent.AdManager;

public class AdDismissRunnable implements Runnable {

    public final AdInteractionListener listener;

    public AdDismissRunnable(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdManager.getInstance().onAdEvent(listener.info.getAdKey());
        listener.info.dismiss();
    }
}
