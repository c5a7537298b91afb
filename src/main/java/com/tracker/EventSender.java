package com.tracker;

import app.analytics2.AnalyticsManager;

import java.util.Map;

/**
 * Sends an app event to the event database and uploader.
 */
public class EventSender {
    public static void send(String eventName, Map<String, Object> params) {
        AnalyticsManager.getInstance2().trackEvent(eventName, params);
    }
}
