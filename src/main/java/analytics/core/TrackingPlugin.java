/*
 * Base type that AnalyticsManager instantiates by reflection and feeds with lifecycle, event and
 * payment callbacks. Every hook is abstract except onKeyEvent, which does nothing unless
 * overridden.
 */
package analytics.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class TrackingPlugin {
    /**
     * Checked once at registration. Returning false keeps the instance out of every later
     * dispatch.
     */
    public abstract boolean isEnabled(Context arg);

    public abstract void onInitSdk(Context arg, String arg2);

    public void onKeyEvent(Context arg, String arg2, HashMap<String, String> arg3) {
    }

    public abstract void onEvent(Context arg, String arg2, HashMap<String, String> arg3);

    public abstract void onSimpleEvent(Context arg, String arg2, String arg3);

    public abstract void onPay(double arg, double arg2, int arg3);

    /**
     * The manager passes cash, currency type, pay channel, virtual coin amount and item count, in
     * that order.
     */
    public abstract void onPayDetailed(double amount, String currencyAmount, int currencyType, double virtualPrice, int buyAmount);

    public abstract void onActivityCreated(Activity activity);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onActivityPaused(Activity activity);

    public abstract void onActivityDestroyed(Activity activity);

    /**
     * The manager passes its two ints positionally, in the order it received them.
     */
    public abstract void onActivityResult(Activity activity, int resultCode, int requestCode, Intent dataIntent);
}
