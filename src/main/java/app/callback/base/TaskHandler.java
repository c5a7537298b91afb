/*
 * Base for tasks that prepare, run with an ActivityBridge and finish for an AdInfo.
 */
package app.callback.base;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;

public abstract class TaskHandler extends StubBase {
    public abstract void onFinish(AdInfo adInfo);

    public abstract void onPrepare(AdInfo adInfo);

    public abstract void onRun(AdInfo adInfo, ActivityBridge activityBridge);
}
