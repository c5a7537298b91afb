/*
 * Stand-in for Xiaomi analytics' Actions factory.
 */
package com.xiaomi.analytics;

public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String adUnitId, String event) {
        return new AdAction(adUnitId, event);
    }
}
