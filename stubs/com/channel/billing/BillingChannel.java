/*
 * Stand-in for the outside billing services behind pay channels 11 and 10 (their SDKs are not part of the app's code).
 * It takes the order and always answers unpaid.
 */
package com.channel.billing;

import android.app.Activity;
import android.content.Context;

import com.channel.base.PayError;

import app.config2.DisplaySettings;
import app.config2.GameSdk;

public class BillingChannel extends PayError {

    private final int channelId;

    public BillingChannel(int channelId) {
        this.channelId = channelId;
    }

    /** The billing service's answer for an order; the stand-in never takes a payment. */
    protected boolean isPaid(DisplaySettings settings) {
        return false;
    }

    @Override
    public void pay(Activity activity, DisplaySettings settings) {
        settings.setGravity(isPaid(settings) ? 0 : 1);
        finishPay(settings);
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public String getName() {
        return "billing" + channelId;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean activate(Context context) {
        if (!isAvailable() && checkInstalled(context)) {
            GameSdk.getSharedInstance().notifyChannelChanged(this);
            refreshState();
        }
        return isAvailable();
    }
}
