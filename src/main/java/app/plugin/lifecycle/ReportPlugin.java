/*
 * One abstract method taking an EventMarker, so a lambda can implement it.
 */
package app.plugin.lifecycle;

import app.plugin.api.event.EventMarker;

public interface ReportPlugin {
    void report(EventMarker event);
}
