/*
 * Provides shared building and sending of analytics ad actions. buildAdAction creates an action
 * named by the event, with or without an ad unit id. It then adds common app and network fields,
 * optional AdTrackingParams values, the event name and an optional pass-back string. trackAction
 * sends the finished action through the tracker chosen by trackerName.
 */
package ad.report.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.reflect.DeviceInfo;
import app.util2.NetworkUtils;

/**
 * 广告上报基类
 *
 */


public class AdTrackerBase {

    public Context appContext;

    public String trackerName;

    public Analytics analytics;

    public String adUnitId;

    public AdTrackerBase(Context context, String trackerName) {
        // The application context is held, not the context passed in. A null context throws here.
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerName = trackerName;
    }

    public AdAction buildAdAction(String adUnitId, AdEvent event, AdTrackingParams params, String adPassBack) {
        // An empty or null adUnitId gives an action with only the event name. Otherwise the action
        // is tied to that unit id.
        AdAction adAction = TextUtils.isEmpty(adUnitId)
                ? Actions.newAdAction(event.name())
                : Actions.newAdAction(adUnitId, event.name());

        addCommonParams(adAction);
        // Only six of the eight AdTrackingParams values are copied as fields; width and playTime
        // are not.
        if (params != null) {
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 131), params.height);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 237), params.videoLength);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 109), params.duration);
            adAction.addParam(HexDecryptUtils.decrypt(new byte[]{}, 71), params.interaction);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 78), params.adPosition);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 197), params.progress);
        }

        adAction.addParam(HexDecryptUtils.decrypt(new byte[]{}, 86), event.name());
        // The pass-back field is added only when it is non-empty.
        if (!TextUtils.isEmpty(adPassBack)) {
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 240), adPassBack);
        }

        return adAction;
    }

    public void trackAction(AdAction adAction) {
        // The tracker is looked up by name on every call, so each subclass instance reports
        // through its own named tracker.
        analytics.getTracker(trackerName).track(Base64DecryptUtils.decrypt(new byte[]{}, 248), adAction);
    }

    public void addCommonParams(Action action) {
        String packageName = appContext.getPackageName();
        String netState = NetworkUtils.getNetStateName(appContext);
        int versionCode = DeviceInfo.getAppVersionCode(appContext);
        String versionName = DeviceInfo.getAppVersionName(appContext);
        // The timestamp is in milliseconds and taken when the action is built, not when it is
        // sent.
        long now = System.currentTimeMillis();
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 3), netState)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 195), packageName)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 24), versionCode)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 108), versionName)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 23), now);

    }
}
