/*
 * Stand-in for Reyun's Tracking SDK (an analytics SDK that cannot be had here). It keeps a device id of its own
 * and writes each call to the log instead of sending it to Reyun's servers; events, registrations and payments
 * are also kept in calls (name and arguments) where a caller or test can read them back.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracking {
    private static final String TAG = "Tracking";
    private static Context context;
    private static String deviceId;
    private static boolean debugMode;

    public static class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object... args) {
            this.name = name;
            this.args = Arrays.asList(args);
        }
    }

    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    public static void initWithKeyAndChannelId(Context appContext, String appKey, String channelId) {
        context = appContext;
        SharedPreferences prefs = appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        Log.d(TAG, "init " + appKey + " channel " + channelId);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "register " + accountId);
        calls.add(new Call("register", accountId));
    }

    public static void setEvent(String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId + " " + params);
        calls.add(new Call("event", eventId, params));
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        Log.d(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + amount);
        calls.add(new Call("payment", transactionId, paymentType, currencyType, amount));
    }

    public static void exitSdk() {
        context = null;
    }
}
