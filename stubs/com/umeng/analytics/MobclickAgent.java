/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which cannot be had here.
 * It keeps what it is given (events with their parameters, pages, sign-in) where a caller or test can read it back.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static class Event {
        public final String id;
        public final Map<String, Object> params;
        public final int value;

        Event(String id, Map<String, ?> params, int value) {
            this.id = id;
            this.params = params == null ? null : new HashMap<String, Object>(params);
            this.value = value;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public static final List<String> pageStarts = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> pageEnds = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> firstLaunchEvents = new ArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;
    public static String profileId;
    public static String profileProvider;
    public static boolean resumed;

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(new Event(eventId, params, 0));
    }

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null, 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        events.add(new Event(eventId, params, value));
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onPageStart(String page) {
        pageStarts.add(page);
    }

    public static void onPageEnd(String page) {
        pageEnds.add(page);
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void onKillProcess(Context context) {
        resumed = false;
    }

    public static void onProfileSignIn(String id) {
        onProfileSignIn(null, id);
    }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileProvider = null;
        profileId = null;
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
        firstLaunchEvents.clear();
        firstLaunchEvents.addAll(eventIds);
    }
}
