/*
 * Relays a host activity's lifecycle callbacks to a LifecycleRegistry, so getLifecycle reports the
 * state the callbacks last drove it to, and to matching SdkBootstrap hooks. The resume and
 * new-intent callbacks also pass an intent to handleDeeplink, which gathers its extras and URI
 * query parameters into one string map for GameSdkBridge. The registry is built once in the
 * constructor and moves only when the host calls these methods. The host must call them in the
 * platform's lifecycle order for the reported state to be right.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.base.agent.AdManager2;
import app.assets.loader.DebugLog;
import app.config.xml.SplashConfig;
import app.core.AnalyticsUtil;
import app.core.SdkBootstrap;

import java.util.HashMap;

public class ActivityLifecycleTracker {
    /**
     * Public and mutable: if it is replaced, a Lifecycle returned earlier by getLifecycle no
     * longer sees later callbacks.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleTracker(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
    }

    public void onActivityResumed(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.onActivityReady(activity);
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 20));
        handleDeeplink(activity.getIntent());
    }

    public void onActivityStarted() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 47));
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onActivityPaused(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBootstrap.onActivityPrepared(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.dispatchNewIntent(activity, intent);
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 171) + intent);
        handleDeeplink(intent);
    }

    /**
     * Returns early and collects nothing when the intent is null, has no explicit component,
     * targets a class whose name does not contain SplashConfig's log tag, or has no extras. An
     * intent without extras is ignored even if its data URI carries a query.
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName cmp = intent.getComponent();
        if (cmp == null || !cmp.getClassName().contains(SplashConfig.getInstance().getLogTag())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Entries with null values are skipped and every other value is stored as a string, so an
        // Integer extra 5 is stored as "5".
        for (String k : extras.keySet()) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 53) + k + Base64DecryptUtils.decrypt(new byte[]{}, 146) + extras.get(k));
            Object val = extras.get(k);
            if (val != null) {
                if (val instanceof String) {
                    params.put(k, extras.getString(k));
                } else if (val instanceof Long) {
                    params.put(k, String.valueOf(extras.getLong(k)));
                } else if (val instanceof Integer) {
                    params.put(k, String.valueOf(extras.getInt(k)));
                } else if (val instanceof Boolean) {
                    params.put(k, String.valueOf(extras.getBoolean(k)));
                } else {
                    params.put(k, String.valueOf(extras.get(k)));
                }
            }
        }
        Uri data = intent.getData();
        if (data != null) {
            // Query parameters are added after the extras, so a query name equal to an extra key
            // overwrites it: extra id=3 with ?id=7 leaves "7". For a repeated name,
            // getQueryParameter gives the first value.
            for (String k : data.getQueryParameterNames()) {
                String val = data.getQueryParameter(k);
                params.put(k, val);
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 25) + k + HexDecryptUtils.decrypt(new byte[]{}, 14) + val);
            }
        }
        // GameSdkBridge is called only when at least one key was gathered.
        if (params.size() > 0) {
            GameSdkBridge.getInstance().setDeeplinkParams(params);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.onActivityStartHook(activity);
        AnalyticsUtil.reportLevel(4);
        SplashConfig.getInstance().applyFullscreen(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    public void onActivityStopped() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * Shows an ad only when force is true and the hide flag is not 1. With force false nothing
     * happens whatever the flag; with force true and flag 0 the ad is shown.
     */
    public void showInterstitialIfAllowed(boolean force) {
        int hideFlag = GameSdkBridge.getInstance().getHideAdFlag();
        if (!force || hideFlag == 1) {
            return;
        }
        AdManager2.getInstance().showInterstitial();
    }

    public void onActivityDestroyed() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void release() {}
}
