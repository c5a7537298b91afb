/*
 * Stand-in for Xiaomi analytics' AdAction: an ad event with its ad unit and monitor links.
 */
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final String adUnitId;
    public final String event;
    public final List<String> adMonitors = new ArrayList<>();

    AdAction(String adUnitId, String event) {
        this.adUnitId = adUnitId;
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        adMonitors.addAll(urls);
        return this;
    }
}
