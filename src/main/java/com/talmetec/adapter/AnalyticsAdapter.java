/*
 * Forwards analytics events and payment reports from the TrackingPlugin hooks to Umeng. onEvent
 * copies the incoming parameters into a new map, turns some values into Integers, adds values from
 * AppSettings and the common parameters from UmengAnalytics.withCommonParams, then sends one or
 * more Umeng events whose names depend on a type looked up from the event name. isEnabled starts
 * the Umeng SDK and reports the plugin as enabled, the two pay hooks pass straight to
 * UMGameAgent.pay, and the lifecycle hooks do nothing.
 */
package com.talmetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import analytics.core.TrackingPlugin;
import app.assets.loader.DebugLog;
import analytics.umeng.UmengAnalytics;

import java.util.HashMap;

/**
 * Analytics Adapter - forwards events and payments to Umeng.
 */
public class AnalyticsAdapter extends TrackingPlugin {
    private static final String logTag = null;

    @Override
    public void onInitSdk(Context context, String bootId) {
        // No-op
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // No-op
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // No-op
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // No-op
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No-op
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // No-op
    }

    @Override
    public void onEvent(Context context, String eventName, HashMap<String, String> eventParams) {
        // Logs each incoming event name before any mapping, so unmapped events are logged too.
        DebugLog.logDebugTagged(
                HexDecryptUtils.decrypt(new byte[]{}, 157),
                HexDecryptUtils.decrypt(new byte[]{}, 9) + eventName);

        // A new map with Object values is built so numeric values can be stored as Integers while
        // eventParams itself is not written to.
        HashMap<String, Object> params = new HashMap<>();

        // Map the event name to its event type; empty when it has none
        String eventType = "";
        // Names are compared with case-sensitive equals and the first match wins; an unmatched
        // name leaves eventType empty, which later sends the event under its own name. eventName
        // must be non-null, since equals is called on it.
        if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
            eventType = HexDecryptUtils.decrypt(new byte[]{}, 3);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
            eventType = HexDecryptUtils.decrypt(new byte[]{}, 21);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 113))) {
            eventType = HexDecryptUtils.decrypt(new byte[]{}, 37);
        } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
            eventType = HexDecryptUtils.decrypt(new byte[]{}, 195);
        } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 91))) {
            eventType = Base64DecryptUtils.decrypt(new byte[]{}, 247);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 234))) {
            eventType = Base64DecryptUtils.decrypt(new byte[]{}, 122);
        }

        // eventParams must be non-null because its key set is iterated directly.
        for (String key : eventParams.keySet()) {
            // This key is not forwarded
            if (Base64DecryptUtils.decrypt(new byte[]{}, 107).equals(key)) {
                continue;
            }

            String value = eventParams.get(key);

            // 数値変換
            if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 156)) && !TextUtils.isEmpty(value)) {
                // Integer.valueOf turns "42" into 42, while "4.2", "abc" or a number outside the
                // int range throws and the original string is kept instead.
                try {
                    params.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    params.put(key, value);
                }
            } else {
                params.put(key, value);
            }
        }

        // These settings are added after the loop, so they replace any incoming parameter that
        // uses the same key.
        params.put(
                Base64DecryptUtils.decrypt(new byte[]{}, 25),
                AppSettings.getAppId());
        params.put(
                Base64DecryptUtils.decrypt(new byte[]{}, 190),
                AppSettings.getProjectId());
        params.put(
                HexDecryptUtils.decrypt(new byte[]{}, 214),
                AppSettings.getLsn());
        // Buy channel and buy user id are added only when non-empty, so the key is left out rather
        // than sent blank.
        if (!TextUtils.isEmpty(AppSettings.getBuyChannel())) {
            params.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 149),
                    AppSettings.getBuyChannel());
        }
        if (!TextUtils.isEmpty(AppSettings.getBuyUserId())) {
            params.put(
                    HexDecryptUtils.decrypt(new byte[]{}, 191),
                    AppSettings.getBuyUserId());
        }

        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 8),
                Base64DecryptUtils.decrypt(new byte[]{}, 152) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 156) + eventType
                        + Base64DecryptUtils.decrypt(new byte[]{}, 181) + params.toString());

        // Common parameters are merged after the log above, so that log shows the map without
        // them; the returned map replaces params for every send below.
        params = UmengAnalytics.withCommonParams(params);

        // Typed events from three specific names first get an extra event named from one incoming
        // parameter and the type; every typed event then sends a second event built from prefix,
        // subtype and the type. A missing parameter is concatenated as the text "null".
        if (eventType.length() > 0) {
            if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 205))
                    || eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))
                    || eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 72))) {

                MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[]{}, 31) + eventParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 5)) + HexDecryptUtils.decrypt(new byte[]{}, 100)
                        + eventType, params);
            }

            String subType = eventParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 120));
            // When the type contains the given substring, the subtype taken from the parameters is
            // replaced by a fixed value.
            if (eventType.contains(HexDecryptUtils.decrypt(new byte[]{}, 129))) {
                subType = Base64DecryptUtils.decrypt(new byte[]{}, 203);
            }
            String eventPrefix = eventParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 193));
            String eventSuffix = Base64DecryptUtils.decrypt(new byte[]{}, 229) + eventType;
            MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[]{}, 89) + eventPrefix + HexDecryptUtils.decrypt(new byte[]{}, 151) + subType
                    + eventSuffix, params);
        } else {
            MobclickAgent.onEventObject(context, eventName, params);
        }
    }

    @Override
    public boolean isEnabled(Context context) {
        // Initializes Umeng on every call and always returns true, so this plugin is never
        // reported as disabled.
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},
                159),
                HexDecryptUtils.decrypt(new byte[]{},
                        244));

        // Initialize Umeng Analytics SDK
        UmengAnalytics.initSdk(context);

        return true;
    }

    @Override
    public void onSimpleEvent(Context context, String eventName, String paramValue) {
        // No-op
    }

    @Override
    public void onPay(double money, double coin, int source) {
        // Payments are passed to UMGameAgent unchanged, with no logging or parameter mapping.
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void onPayDetailed(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }
}
