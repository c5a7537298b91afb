/*
 * Base for modules that InitManager builds by name; shouldInit decides whether each one is kept.
 */
package app.init;

import android.content.Context;

public abstract class ModuleInitializer {
    public abstract boolean shouldInit(Context context);
}
