/*
 * Base for handlers notified when a sync for an AdInfo starts, ends, completes, fails or is
 * cancelled.
 */
package app.callback.base;

import ads.base.agent.AdInfo;

public abstract class SyncHandler extends StubBase {
    public abstract void onSyncCancel(AdInfo adInfo);

    public abstract void onSyncDone(AdInfo adInfo);

    public abstract void onSyncEnd(AdInfo adInfo);

    public abstract void onSyncFail(AdInfo adInfo);

    public abstract void onSyncStart(AdInfo adInfo);
}
