/*
 * Holds one ad's settings as a string map, together with its numeric id, a state code and error
 * details, and turns each report on it into a state change plus a call to AdManager2. Settings
 * arrive through enabled, which the map constructor, isValid and setData all call; it merges the
 * map and re-reads the id. Readers go through getParam, which gives "" for a missing key, or
 * getIntConfig, which gives 0 for a non-number. Most public methods are aliases that forward to
 * one body, so a change to that body reaches every alias. release runs the destroy callback at
 * most once, because it clears the field before calling it.
 */
package ads.base.agent;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ads.base.core.agent.HandlerRegistry;
import app.ads.layout.ConfigStore;
import app.ads.model.AdData;
import app.ads.model.BaseAd;
import app.assets.loader.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad record: one requested ad, its settings (the map the game sends), its state and the reports of what
 * happened to it. Many callers reach the same thing under other names; each meaning has one body here.
 */
public class AdInfo {

    public static final String TAG = "AdInfo";

    // States
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int LOADED = 2;
    public static final int STATE_SHOWN = 3;
    /**
     * STATE_DONE holds against later load reports: markLoaded leaves a closed record closed, and
     * only resetState, setState or startLoading move it out.
     */
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;

    // Events handed to AdManager2's listener
    public static final int EVENT_LOADED = 1;
    /**
     * AdManager2 queues a record in readyAds on EVENT_READY and drops it on EVENT_CLOSE.
     */
    public static final int EVENT_READY = 2;
    public static final int EVENT_SHOW = 3;
    public static final int EVENT_CLICK = 4;
    public static final int EVENT_CLOSE = 5;
    public static final int EVENT_REWARD = 6;
    public static final int EVENT_ERROR = 7;

    // Setting names: the id is read under the first commit's own key (HandlerRegistry.findAdByMap), the margin
    // is written under the first commit's key by HandlerRegistry.applyAdLayout; the others are the ad config's fields
    public static final String KEY_ID = Base64DecryptUtils.decrypt(new byte[]{}, 220);
    public static final String KEY_MARGIN = Base64DecryptUtils.decrypt(new byte[]{}, 121);
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NAME = "name";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SLOT = "slot";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_POSITION = "position";
    public static final String KEY_MODE = "mode";
    public static final String KEY_COMPACT = "compact";
    public static final String KEY_AUTO_PLAY = "autoPlay";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_DESC = "desc";
    public static final String KEY_URL = "url";
    public static final String KEY_EXT = "ext";
    public static final String KEY_SESSION = "session";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_SIZE = "size";

    /**
     * These enums feed only the static reporters at the end of the class, which just log.
     */
    public enum Action { SHOW, SHOW_STAT, CLICK, CLOSE, ERROR }

    public enum ErrorType { LOAD, SHOW }

    public enum Reason { LOAD_FAILED }

    /** Told when a native ad's data arrived or its load failed. */
    public interface Listener {
        void onLoaded(BaseAd ad);

        void onFailed(String message, String adName);
    }

    /** Run once when the record is released; older callers name it onRetry. */
    public interface AdDestroyCallback {
        /**
         * The default onDestroy calls onRetry, so an implementation that overrides only onRetry
         * still runs on release, while one that overrides onDestroy replaces that path.
         */
        default void onDestroy() {
            onRetry();
        }

        default void onRetry() {
        }
    }

    /**
     * getParams and getExtras return this same map, so a caller's writes to it change the record's
     * settings.
     */
    public HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Stays -1 until a settings map carries an id that parses; isValid relies on that to tell a
     * usable config.
     */
    public int id = -1;
    public int state = STATE_IDLE;
    public int errorCode = -1;
    public String errorMessage = "";
    public int retryCount;
    public String slotId;
    /**
     * When non-empty, it takes precedence over slotId and the slot setting in getPlacementId.
     */
    public String mappedSlotId;
    public boolean hidden;
    // Set when the splash reports on the record (onShow, notifyFailed): only a splash answers the game's splash callback
    public boolean splash;
    public int durationMs;
    public Listener listener;
    public AdDestroyCallback destroyCallback;
    public BaseAd ad;
    /**
     * Kept free of duplicates and of the record itself by addChild; release empties it.
     */
    public final List<AdInfo> children = new ArrayList<AdInfo>();

    public AdInfo() {
    }

    public AdInfo(HashMap<String, String> map) {
        enabled(map);
    }

    // ---- settings ----

    /** Reads the game's settings (JSON); valid when they name a numeric id. */
    public boolean isValid(String cfg) {
        // A config whose id parses to 7 gives true. One with no parseable id leaves id as it was,
        // -1 on a fresh record, and gives false. A null map from parsing also leaves the id
        // unchanged.
        enabled(ConfigStore.parseMap(cfg));
        return id >= 0;
    }

    /** Takes (more) settings; an id among them becomes the record's id. */
    public void enabled(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // putAll overwrites keys already present. The id is then read from the merged map, so a
        // map without an id re-reads the old id setting.
        params.putAll(map);
        try {
            // A missing id gives parseInt(null), which throws NumberFormatException and is caught.
            // For example, "12" sets 12, while "abc" or a missing id keeps the previous value.
            id = Integer.parseInt(params.get(KEY_ID));
        } catch (Exception e) {
            // keeps the previous id
        }
    }

    public void setData(AdInfo other) {
        // Merging the record's own map into itself would change nothing, so that case is skipped.
        if (other != null && other != this) {
            enabled(other.params);
        }
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getExtras() {
        return params;
    }

    public String getParam(String key) {
        String value = params.get(key);
        // Callers may call equals on the result directly, because a missing key comes back as ""
        // and never as null.
        return value == null ? "" : value;
    }

    public String getConfigValue(String key) {
        return getParam(key);
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putExtra(String key, String value) {
        putParam(key, value);
    }

    public void setBannerMargin(String key, String value) {
        putParam(key, value);
    }

    public void reportMetric(String key, String value) {
        putParam(key, value);
    }

    public String getBannerMargin() {
        return getParam(KEY_MARGIN);
    }

    public int getIntConfig(String key) {
        try {
            // A missing or non-numeric setting gives 0: "3" gives 3, "" gives 0. A stored 0
            // therefore looks the same as no setting, and getAdMode works around that.
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- identity ----

    public int getId() {
        return id;
    }

    public int getPayload() {
        return id;
    }

    public String getProviderName() {
        return getParam(KEY_PROVIDER);
    }

    public String getPlatform() {
        return getProviderName();
    }

    public String getChannel() {
        return getParam(KEY_CHANNEL);
    }

    public String getType() {
        return getParam(KEY_TYPE);
    }

    /** The ad's name: also the name of the container it is shown in. */
    public String getAdName() {
        return getParam(KEY_NAME);
    }

    public String getTypeName() {
        return getAdName();
    }

    public String getAdId() {
        return getAdName();
    }

    public String getAdKey() {
        return getAdName();
    }

    public String getKey() {
        return getAdName();
    }

    public String getContainerKey() {
        return getAdName();
    }

    /** The kind of ad (the source a provider routes on). */
    public String getSourceName() {
        return getParam(KEY_SOURCE);
    }

    public String getSource() {
        return getSourceName();
    }

    public String getAction() {
        return getSourceName();
    }

    public int getSubType() {
        return getIntConfig(KEY_SUB_TYPE);
    }

    public int getTemplateType() {
        return getIntConfig(KEY_TEMPLATE);
    }

    public int getSizeType() {
        return getIntConfig(KEY_SIZE);
    }

    public int getLayoutType() {
        return getIntConfig(KEY_LAYOUT);
    }

    public int sendEvent() {
        return getLayoutType();
    }

    /** Banner position: below 100 at the bottom, from 100 up at the top. */
    public int isShowing() {
        return getIntConfig(KEY_POSITION);
    }

    public int getPosition() {
        return isShowing();
    }

    public int getAdMode() {
        String mode = params.get(KEY_MODE);
        // An absent or empty mode gives -1, "2" gives 2, and a non-numeric mode gives 0.
        return TextUtils.isEmpty(mode) ? -1 : getIntConfig(KEY_MODE);
    }

    public boolean isCompact() {
        // Only "true", in any case, gives true; "1" or "" give false.
        return Boolean.parseBoolean(getParam(KEY_COMPACT));
    }

    public boolean isAutoPlay() {
        return Boolean.parseBoolean(getParam(KEY_AUTO_PLAY));
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getChannelKey() {
        return getParam(KEY_CHANNEL);
    }

    public String getDescription() {
        return getParam(KEY_DESC);
    }

    public String getAdUrl() {
        return getParam(KEY_URL);
    }

    public String getAdLink() {
        return getAdUrl();
    }

    /**
     * Unlike getExtra(String), this reads the extra setting as an int, 0 when it is not numeric.
     * AdManager2 sends it with a reward.
     */
    public int getExtra() {
        return getIntConfig(KEY_EXTRA);
    }

    public String getExt() {
        return getParam(KEY_EXT);
    }

    public String getSessionId() {
        return getParam(KEY_SESSION);
    }

    /** The slot the ad SDK is asked for: the mapped slot when a controller set one, else the own slot. */
    public String getPlacementId() {
        // The order of precedence is a non-empty mapped slot, then a non-null slotId (even ""),
        // then the slot setting. For example, mappedSlotId "" and slotId null fall through to the
        // slot setting.
        if (!TextUtils.isEmpty(mappedSlotId)) {
            return mappedSlotId;
        }
        return slotId != null ? slotId : getParam(KEY_SLOT);
    }

    public String getSlotId() {
        return getPlacementId();
    }

    public String getPlacement() {
        return getPlacementId();
    }

    public String getAdPosId() {
        return getPlacementId();
    }

    public String getAdUnit() {
        return getPlacementId();
    }

    public String getSlotName() {
        return getPlacementId();
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setMappedSlotId(String mappedSlotId) {
        this.mappedSlotId = mappedSlotId;
    }

    public Activity getCurrentActivity() {
        return HandlerRegistry.getInstance3().getCurrentActivity();
    }

    public boolean isHidden() {
        return hidden;
    }

    public void hideStatusBar() {
        hidden = true;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public String getDebugInfo() {
        return toString();
    }

    @Override
    public String toString() {
        // The output includes the whole settings map, as used by getDebugInfo.
        return TAG + "{id=" + id + ", state=" + state + ", params=" + params + "}";
    }

    // ---- state ----

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFinished() {
        // A failed record is not finished; only a close or release counts.
        return state == STATE_DONE;
    }

    public void resetState() {
        // Error fields go back to their starting values, so a reset record looks like a fresh one
        // apart from settings, children and retryCount.
        state = STATE_IDLE;
        errorCode = -1;
        errorMessage = "";
    }

    public void refresh() {
        resetState();
    }

    public void startLoading() {
        state = STATE_LOADING;
    }

    public void prepare() {
        startLoading();
    }

    public void markFailed() {
        state = STATE_FAILED;
    }

    public void stop() {
        state = STATE_DONE;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return getErrorCode();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRequestId() {
        // This returns the retry count, so each call to retry raises it by one.
        return getRetryCount();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDestroyCallback(AdDestroyCallback destroyCallback) {
        this.destroyCallback = destroyCallback;
    }

    // ---- children (the same ad asked for again) ----

    public void addChild(AdInfo child) {
        // A null child, the record itself, or a child already present is ignored.
        if (child != null && child != this && !children.contains(child)) {
            children.add(child);
        }
    }

    public void clearChildren() {
        children.clear();
    }

    public void detach(AdInfo child) {
        children.remove(child);
    }

    // ---- reports ----

    private void notifyManager(int event) {
        // Every report goes to the AdManager2 singleton, which updates its ready queue and relays
        // the event to the game's callback and listener.
        AdManager2.getInstance().onAdStatus(this, event);
    }

    /** Loaded: the ad can be shown (a closed record stays closed). */
    public void markLoaded() {
        // EVENT_LOADED is still sent for a closed record; only the state change is skipped.
        if (state != STATE_DONE) {
            state = LOADED;
        }
        notifyManager(EVENT_LOADED);
    }

    public void reportLoaded() {
        markLoaded();
    }

    public void notifyLoaded() {
        markLoaded();
    }

    public void stopLoading() {
        markLoaded();
    }

    /** A native ad's data arrived: kept, and handed to the listener. */
    public void addAdData(AdData adData) {
        // The data is stored before the reports go out, so the manager and listener can read it.
        // The manager hears first, and the listener second.
        ad = adData;
        markLoaded();
        if (listener != null) {
            listener.onLoaded(adData);
        }
    }

    public void attachAd(AdData adData) {
        addAdData(adData);
    }

    public void notifyReady() {
        // This changes no state; it only asks AdManager2 to queue the record for showInterstitial.
        notifyManager(EVENT_READY);
    }

    public void showWhenReady() {
        notifyReady();
    }

    public void markShown() {
        state = STATE_SHOWN;
        notifyManager(EVENT_SHOW);
    }

    public void reportShow() {
        markShown();
    }

    public void reportShown() {
        markShown();
    }

    public void onShow() {
        // The flag is set before reporting so that AdManager2 passes this show to its callback. It
        // stays set, so later errors and ready reports reach the callback too.
        splash = true;
        markShown();
    }

    public void onShowStarted() {
        markShown();
    }

    public void openAd() {
        markShown();
    }

    /** The show was counted (the splash's second show report). */
    public void finishShow() {
        // No state change is made here; the record goes only to the listener's onAdTrack.
        AdManager2.getInstance().onAdTrack(this);
    }

    public void onShowComplete() {
        finishShow();
    }

    public void reportClick() {
        notifyManager(EVENT_CLICK);
    }

    public void reportClicked() {
        reportClick();
    }

    public void notifyClick() {
        reportClick();
    }

    public void onClick() {
        reportClick();
    }

    public void onClicked() {
        reportClick();
    }

    public void reportRewarded() {
        // AdManager2 answers this with onAdDetail, built from the slot name, session, ext and int
        // extra.
        notifyManager(EVENT_REWARD);
    }

    /** The ad was closed (by the user or the SDK). */
    public void reportClose() {
        // The state is set before the report, so the manager and listener already see STATE_DONE.
        // AdManager2 also drops the record from readyAds.
        state = STATE_DONE;
        notifyManager(EVENT_CLOSE);
    }

    public void reportClosed() {
        reportClose();
    }

    public void onDismiss() {
        reportClose();
    }

    public void dismiss() {
        reportClose();
    }

    public void notifyClosed() {
        reportClose();
    }

    /** The game closed the ad. */
    public void closeAd() {
        // The close is reported first, so the listener hears it before the destroy callback runs
        // in release.
        reportClose();
        release();
    }

    /** Frees what the ad holds, once. */
    public void release() {
        state = STATE_DONE;
        children.clear();
        AdDestroyCallback callback = destroyCallback;
        // Clearing the field before calling means that a second release, including one made from
        // inside the callback, finds null and runs nothing.
        destroyCallback = null;
        if (callback != null) {
            callback.onDestroy();
        }
    }

    public void dispose() {
        release();
    }

    public void recycle() {
        release();
    }

    public void destroy() {
        release();
    }

    /** Ready to be loaded again at show time (the banner loads when it is shown). */
    public void reload() {
        // Nothing is loaded here; the record is only marked loaded and reported as such.
        markLoaded();
    }

    /** Asks the ad's provider to load it once more. */
    public void retry() {
        // The count rises even when no provider is found. In that case the failure carries the
        // provider name as its message and leaves the record STATE_FAILED.
        retryCount++;
        BaseAdProvider provider = HandlerRegistry.getInstance3().getProviderByName(getProviderName());
        if (provider == null) {
            reportError("", getProviderName());
            return;
        }
        // The record is marked loading before the provider starts, so the provider's own reports
        // set the next state.
        prepare();
        provider.loadAD(this);
    }

    /** A failure: code and message, with the SDK's error code and detail when there are any. */
    public void reportError(String code, String message, String errCode, String detail) {
        state = STATE_FAILED;
        try {
            // An empty errCode, as every two-argument overload passes, fails to parse and leaves
            // errorCode at 0, not -1. "403" gives 403.
            errorCode = Integer.parseInt(errCode);
        } catch (NumberFormatException e) {
            errorCode = 0;
        }
        // The two parts are joined with no separator: "timeout" and "" give "timeout".
        errorMessage = message + detail;
        DebugLog.logDebugTagged(TAG, code + message + errCode + detail);
        if (listener != null) {
            listener.onFailed(errorMessage, getAdName());
        }
        // The listener hears the failure before AdManager2, which passes errorCode to the callback
        // only for splash records.
        notifyManager(EVENT_ERROR);
    }

    public void reportError(String code, String message) {
        reportError(code, message, "", "");
    }

    public void reportFailure(String code, String message, String errCode, String detail) {
        reportError(code, message, errCode, detail);
    }

    public void reportLoadFailed(String code, String message, String errCode, String detail) {
        reportError(code, message, errCode, detail);
    }

    public void reportLoadError(String code, String message, String errCode, String detail) {
        reportError(code, message, errCode, detail);
    }

    public void notifyFailed(String code, String message, String errCode, String detail) {
        // Marks the record as the splash, so that AdManager2's callback receives onAdError for it.
        splash = true;
        reportError(code, message, errCode, detail);
    }

    public void reportAdError(String code, String message, String errCode, String detail) {
        reportError(code, message, errCode, detail);
    }

    public void reportNoFill(String code, String message) {
        reportError(code, message);
    }

    public void showFallback(String code, String message) {
        reportError(code, message);
    }

    public void setTag(String code, String message) {
        reportError(code, message);
    }

    public void setLoadTag(String code, String message) {
        reportError(code, message);
    }

    /** Something worth counting happened to the ad (not a failure). */
    public void reportEvent(String event, String detail, String errCode, String extra) {
        // This is logged and tracked only, with no state change and no listener call.
        DebugLog.logDebugTagged(TAG, event + detail + errCode + extra);
        AdManager2.getInstance().onAdTrack(this);
    }

    public void reportEvent(String event, String detail) {
        reportEvent(event, detail, "", "");
    }

    public void logEvent(String event, String detail, String errCode, String extra) {
        reportEvent(event, detail, errCode, extra);
    }

    // ---- reports without a record ----

    public static void reportAction(String name, Action action, String placementId) {
        DebugLog.logDebugTagged(TAG, name + action + placementId);
    }

    public static void reportError(String name, ErrorType type, int requestId) {
        DebugLog.logDebugTagged(TAG, name + type + requestId);
    }

    public static void reportFailure(String name, Reason reason, int retryCount) {
        // LOAD_FAILED maps to LOAD; any other reason, null included, maps to SHOW. The retry count
        // is logged where the request id goes.
        reportError(name, reason == Reason.LOAD_FAILED ? ErrorType.LOAD : ErrorType.SHOW, retryCount);
    }
}
