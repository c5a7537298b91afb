package com.xiaomi.onetrack.api;

// An event handed in through the API, with its own time, app id and channel.
public interface TrackEvent {
    String getEventName();

    String getReferrer();

    String getReferrerId();

    long getEventTime();

    String getAppId();

    String getChannel();
}
