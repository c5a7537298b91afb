/*
 * Builds custom analytics actions from campaign and ad data and hands them to the analytics
 * library on a background thread. buildAction fills the event-specific parameters, then
 * addCommonParams adds package, network and session values. reportEvent and reportAdEvent build an
 * action and pass it to track, which checks the enabled flag and its inputs before queueing the
 * tracker call. The shared Analytics instance is created once, when the class loads.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import app.task.BaseTask;
import app.util.AppContext;
import app.util.DebugLog;
import app.util.SystemInfo;
import app.util.ThreadPools;
import app.util2.NetworkUtils;

public final class AnalyticsReporter {

    /**
     * Checked only when track is called, so turning it off does not cancel work that is already
     * queued.
     */
    public static boolean enabled = true;

    public static Analytics analytics = null;

    static {
        analytics = Analytics.getInstance(AppContext.getAppContext());
        analytics.setDebugOn(AppContext.isDebugEnabled());
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Chooses the GUID id type when SystemInfo.isFlagFour() is true and the default type
     * otherwise.
     */
    public static LogEvent.IdType getIdType() {
        LogEvent.IdType type = LogEvent.IdType.TYPE_DEFAULT;
        if (SystemInfo.isFlagFour()) {
            type = LogEvent.IdType.TYPE_GUID;
        }
        return type;
    }

    public static Action buildAction(String medium, String campaign, long startTime,
                                      final Context context, String category, String action,
                                      String videoUrl, String subAction) {
        // Elapsed milliseconds since startTime; for example, a startTime taken 1500 ms ago gives a
        // duration of 1500.
        long duration = System.currentTimeMillis() - startTime;
        final Action customAction = Actions.newCustomAction()
                .addParam(HexDecryptUtils.decrypt(new byte[] {}, 12), category)
                .addParam(HexDecryptUtils.decrypt(new byte[] {}, 41),
                        medium)
                .addParam(Base64DecryptUtils.decrypt(new byte[] {}, 210), campaign)
                .addParam(Base64DecryptUtils.decrypt(new byte[] {}, 109),
                        duration)
                .addParam(Base64DecryptUtils.decrypt(new byte[] {}, 124),
                        action)
                .addParam(HexDecryptUtils.decrypt(new byte[] {}, 119), videoUrl)
                .addParam(HexDecryptUtils.decrypt(new byte[] {}, 98), subAction);
        // The common parameters are added after the event-specific ones, onto the same action
        // chain.
        addCommonParams(context, customAction);
        return customAction;
    }

    /** Adds package, network type and session parameters shared by every action. */
    public static void addCommonParams(final Context context, final Action action) {
        // Two parameters added here have fixed values, so only the package name, network type code
        // and session id vary between calls.
        String packageName = context.getPackageName();
        Action withPackage = action
                .addParam(HexDecryptUtils.decrypt(new byte[] {}, 251), packageName)
                .addParam(Base64DecryptUtils.decrypt(new byte[] {}, 228),
                        HexDecryptUtils.decrypt(new byte[] {}, 39));
        int networkType = NetworkUtils.getNetworkTypeCode(context);
        Action withNetwork = withPackage
                .addParam(Base64DecryptUtils.decrypt(new byte[] {}, 192),
                        networkType);
        String sessionId = AppContext.getSessionId();
        withNetwork
                .addParam(Base64DecryptUtils.decrypt(new byte[] {}, 166),
                        sessionId)
                .addParam(Base64DecryptUtils.decrypt(new byte[] {}, 16),
                        Base64DecryptUtils.decrypt(new byte[] {}, 141));
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsReporter.enabled = enabled;
    }

    public static void reportEvent(String medium, String campaign, String category, long startTime, String action){
        // Passes its campaign argument into buildAction's category slot and its category argument
        // into the action slot, and uses empty strings for the campaign and video URL.
        Action adAction = buildAction(medium, "", startTime, AppContext.getAppContext(), campaign, category, "", action);
        track(HexDecryptUtils.decrypt(new byte[] {}, 185), adAction);
    }

    public static void reportAdEvent(String eventName, BaseAdInfo info, String medium, String campaign, long startTime, String actionString) {
        Context context = AppContext.getAppContext();
        // The ad's first asset URL fills the campaign slot and its numeric id, turned into a
        // string, fills the video URL slot.
        Action adAction = buildAction(eventName, info.getFirstAssetUrl(), startTime, context, medium, campaign, String.valueOf(info.getId()), actionString);
        track(HexDecryptUtils.decrypt(new byte[] {}, 136), adAction);
    }

    public static LogEvent.IdType resolveIdType() {
        return getIdType();
    }

    /**
     * Returns at once when reporting is disabled. If the action is null or the event name is
     * empty, it logs an error instead of queueing anything. Otherwise the tracker call runs later
     * on the cached thread pool, so this method never waits for it.
     */
    public static void track(final String eventName, final Action action) {
        if (!enabled) {
            return;
        }
        if (action != null && !TextUtils.isEmpty(eventName)) {
            ThreadPools.cachedExecutor.execute(new BaseTask(Base64DecryptUtils.decrypt(new byte[] {}, 32),
                    HexDecryptUtils.decrypt(new byte[] {}, 194)) {
                @Override
                public void execute() throws Exception {
                    // The tracker and the id type are looked up when the task runs, not when it is
                    // queued.
                    Tracker tracker = getAnalytics().getTracker(eventName);
                    tracker.track(
                            Base64DecryptUtils.decrypt(new byte[] {}, 228), action,
                            resolveIdType());
                }
            });
        }
        else {
            DebugLog.logError(
                    Base64DecryptUtils.decrypt(new byte[] {}, 200),
                    Base64DecryptUtils.decrypt(new byte[] {}, 149));
        }
    }


}
