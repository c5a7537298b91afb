/*
 * Base for event callbacks taking a ParamStore and Listener, with a public enabled flag.
 */
package app.callback.base;

import ads.base.agent.ParamStore;

public abstract class Callback {
    public boolean enabled;

    public interface Listener {
    }

    public abstract void onEvent(ParamStore paramStore, Listener listener);
}
