/*
 * Base for handlers that attach to an AdInfo with an ActivityBridge, start, log four-string events
 * and flush, holding a Callback.
 */
package app.callback.base;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;

public abstract class ActionHandler extends StubBase {
    public Callback callback;

    public abstract void flush();

    public abstract void logEvent(String str, String str2, String str3, String str4);

    public abstract void onAttach(AdInfo adInfo, ActivityBridge activityBridge);

    public abstract void onStart(AdInfo adInfo);
}
