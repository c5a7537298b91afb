package com.channel.base;

import android.app.Activity;
import android.content.Context;

import app.config2.DisplaySettings;
import app.config2.GameSdk;
import app.config2.PayService;

/**
 * A pay channel: it takes an order (a DisplaySettings) and hands the result back through finishPay.
 * A channel is available once it is registered with GameSdk.
 */
public abstract class PayError {

    public interface Callback {
        void onResult(DisplaySettings result);
    }

    private Callback callback;
    private boolean available;

    public abstract void pay(Activity activity, DisplaySettings settings);

    public abstract int getChannelId();

    public abstract String getName();

    public abstract int getType();

    public abstract boolean activate(Context context);

    public boolean isAvailable() {
        return available;
    }

    /** A channel built into the app needs nothing else installed; channels that go through another app override this. */
    public boolean checkInstalled(Context context) {
        return true;
    }

    public void refreshState() {
        available = GameSdk.getSharedInstance().findChannel(getChannelId()) == this;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int getRows() {
        return getChannelId();
    }

    public int getStartIndex() {
        return getType();
    }

    /** Hands the order's result to this channel's listener and then to the pay service. */
    public void finishPay(DisplaySettings settings) {
        if (callback != null) {
            callback.onResult(settings);
        }
        PayService.getInstance().onPayResult(this, settings);
    }
}
