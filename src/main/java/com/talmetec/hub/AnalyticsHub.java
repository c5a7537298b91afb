/*
 * Every call is routed to one of three sinks, and the hub keeps no state beyond its single
 * adapter. Tracking-plugin calls go through AnalyticsManager.getInstance(), adapter calls go to
 * the one BaseAnalytics object, and app-event calls go through getInstance2(). Only eventValue
 * writes to two sinks: first the adapter, then the app events. Callers reach the hub through
 * getInstance, so every call shares that one adapter. The adapter's init runs only from
 * applicationOnCreate.
 */
package com.talmetec.hub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import analytics.core.AnalyticsManager;
import sdk.core.analytics.BaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's analytics calls. Events and payments go to the configured tracking plugins (AnalyticsManager);
 * pages, profile, event values, items, bonuses and levels go to the analytics SDK adapter, which is set up and
 * hears resume and pause as AnalyticsManager does; event values also go to the app events
 * (app.analytics2.AnalyticsManager), with the common and custom parameters and the account id.
 */
public class AnalyticsHub {
    // The app event field that carries an event's value
    private static final String KEY_VALUE = "value";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AnalyticsHub instance;

    /**
     * Created once per hub, and the hub is a singleton, so lifecycle, page, level, item and bonus
     * calls all reach this same object.
     */
    private final BaseAnalytics adapter = new com.l.nt.AnalyticsAdapter();

    /**
     * Synchronized so that two threads calling first at the same moment cannot each build a hub
     * with its own adapter.
     */
    public static synchronized AnalyticsHub getInstance() {
        if (instance == null) {
            instance = new AnalyticsHub();
        }
        return instance;
    }

    /**
     * The adapter gets the Application here before init runs, and this is the only place it
     * receives the Application.
     */
    public void applicationOnCreate(Application application) {
        adapter.applicationOnCreate(application);
        adapter.init(application);
    }

    public void onResume(Activity activity) {
        adapter.onResume(activity);
    }

    public void onPause(Activity activity) {
        adapter.onPause(activity);
    }

    /**
     * The context is not used. The null is cast to HashMap so the call picks AnalyticsManager's
     * map overload rather than the one that takes a String label.
     */
    public void event(Context context, String eventId) {
        AnalyticsManager.getInstance().event(eventId, (HashMap<String, String>) null);
    }

    public void event(Context context, String eventId, String label) {
        AnalyticsManager.getInstance().event(eventId, label);
    }

    /**
     * Each value becomes text through String.valueOf, so {level=3, win=true} is sent as
     * {level="3", win="true"}. Null values stay null, and a null map sends an empty map rather
     * than null.
     */
    public void event(Context context, String eventId, Map<String, ?> params) {
        HashMap<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                values.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        AnalyticsManager.getInstance().event(eventId, values);
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        adapter.eventValue(context, eventId, params, value);
        // A fresh map of Object values leaves the caller's params unchanged and lets the int go in
        // boxed.
        HashMap<String, Object> values = new HashMap<String, Object>();
        if (params != null) {
            values.putAll(params);
        }
        // The value is put last, so a params key named "value" is replaced by the int: {value="x"}
        // with 5 sends value=5.
        values.put(KEY_VALUE, value);
        app.analytics2.AnalyticsManager.getInstance2().trackEvent(eventId, values);
    }

    public void pay(double money, double coin, int source) {
        AnalyticsManager.getInstance().pay(money, coin, source);
    }

    public void pay(double money, String item, int number, double price, int source) {
        AnalyticsManager.getInstance().pay(money, item, number, price, source);
    }

    public void buy(String item, int number, double price) {
        adapter.buy(item, number, price);
    }

    public void use(String item, int number, double price) {
        adapter.use(item, number, price);
    }

    public void bonus(String item, int number, double price, int trigger) {
        adapter.bonus(item, number, price, trigger);
    }

    public void bonus(double coin, int trigger) {
        adapter.bonus(coin, trigger);
    }

    public void startLevel(String level) {
        adapter.startLevel(level);
    }

    public void finishLevel(String level, String score) {
        adapter.finishLevel(level, score);
    }

    public void failLevel(String level, String score) {
        adapter.failLevel(level, score);
    }

    public void onPageStart(String page) {
        adapter.onPageStart(page);
    }

    public void onPageEnd(String page) {
        adapter.onPageEnd(page);
    }

    public void profileSignIn(String name, String accountType) {
        adapter.profileSignIn(name, accountType);
    }

    public void profileSignOff() {
        adapter.profileSignOff();
    }

    public void trackCommonParameter(Map<String, ?> params) {
        // The params are copied into a new HashMap, so later changes to the caller's map are not
        // sent; the HashMap copy constructor throws NullPointerException on a null map.
        app.analytics2.AnalyticsManager.getInstance2().sendRawData(new HashMap<String, Object>(params));
    }

    public void trackCustomParameter(String parameter) {
        app.analytics2.AnalyticsManager.getInstance2().reportEventName(parameter);
    }

    public void setAccountId(String accountId) {
        app.analytics2.AnalyticsManager.getInstance2().saveStringPreference(accountId);
    }
}
