/*
 * Base for handlers of an ad item's create, bind, select, update, remove and release events, each
 * receiving the AdInfo.
 */
package app.callback.base;

import ads.base.agent.AdInfo;

public abstract class ItemHandler extends StubBase {
    public abstract void onBind(AdInfo adInfo);

    public abstract void onCreate(AdInfo adInfo);

    public abstract void onRelease(AdInfo adInfo);

    public abstract void onRemove(AdInfo adInfo);

    public abstract void onSelect(AdInfo adInfo);

    public abstract void onUpdate(AdInfo adInfo);
}
