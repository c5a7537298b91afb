/*
 * Base type for plugins: subclasses supply init, the application-create hook and an SDK version,
 * and isInitialized reads the public initialized flag.
 */
package com.plugin.core;

import android.app.Application;
import android.content.Context;

public abstract class PluginBase {
	public boolean initialized = false;
	abstract public void init(Application application, Context context);
	abstract public void onAppCreate(Application application);
	abstract public int getSdkVersion();
	
	public final boolean isInitialized(){
		return initialized;
	}
}
