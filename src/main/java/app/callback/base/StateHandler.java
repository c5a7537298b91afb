/*
 * Base for handlers told when an AdInfo opens, changes or closes.
 */
package app.callback.base;

import ads.base.agent.AdInfo;

public abstract class StateHandler extends StubBase {
    public abstract void onChange(AdInfo adInfo);

    public abstract void onClose(AdInfo adInfo);

    public abstract void onOpen(AdInfo adInfo);
}
