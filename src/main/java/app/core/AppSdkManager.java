/*
 * A single shared object that holds the application and its context, tracks the most recently
 * active activity through lifecycle callbacks, and parses the local XmlConfig when startAll runs.
 * Every game-system request goes through sendRequest, which adds the common fields, signs them,
 * encodes them into a GET URL, fetches it on a TaskExecutor thread and posts the outcome to a
 * main-thread handler. Thin wrappers route those outcomes to the typed, status or notice listener
 * the game set. It also keeps a server-loaded word filter, passes listeners on to other libraries
 * and starts ad config refreshes. init must come first so that the context exists, and startAll
 * must come before readConfigValue can return anything but "".
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.balance.BalanceReporter;
import com.invite.InviteApi;
import com.nativelog.NativeLogBridge;
import com.netcash.NetCashApi;
import com.reyun.tracking.utils.AppSettings;
import com.wdkwxs.TrackingBridge;

import app.assets.loader.DebugLog;
import app.assets.loader.TextCodec;
import app.async.TaskExecutor;
import app.bridge.store.ConfigStore;
import app.config.ReportUploader;
import app.config.xml.XmlConfig;
import app.download2.DownloadTask;
import app.network.http.HttpClient;
import app.network.http.HttpResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's hub: the application, its context, the activity on top (followed through the
 * activity lifecycle), a main-thread handler, the local config and the game's requests.
 */
public class AppSdkManager {
    /**
     * Built on first getInstance and shared by every alias accessor below.
     */
    private static AppSdkManager instance;

    /**
     * Bound to the main looper, so replies posted through it run on the main thread whichever
     * thread sent the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;
    private Context context;
    /**
     * A weak reference, so a finished activity can still be collected while it is tracked here.
     */
    private WeakReference<Activity> currentActivity;
    private XmlConfig config;
    /**
     * Set only by startAll.
     */
    private boolean enabled = false;
    private boolean testServer = false;
    /**
     * Sent as game_id with every request, and 0 until setGameId is called.
     */
    private int gameId;
    /**
     * When empty, sendRequest builds the address from AppSettings.serverAddress instead.
     */
    private String systemUrl;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AppSdkManager getInstance() {
        if (instance == null) {
            instance = new AppSdkManager();
        }
        return instance;
    }

    /**
     * get, sharedInstance and instance all return the same object as getInstance.
     */
    public static AppSdkManager get() {
        return getInstance();
    }

    public static AppSdkManager sharedInstance() {
        return getInstance();
    }

    public static AppSdkManager instance() {
        return getInstance();
    }

    /**
     * Takes the application and follows its activities from here on. Call once, at start-up.
     */
    public void init(Application application) {
        this.application = application;
        // The context kept here is the application itself, not an activity, so it outlives every
        // screen.
        this.context = application;
        // The application is also published to AppContext.context for code that reads it from
        // there.
        app.launch.AppContext.context = application;
        // Created, started and resumed each make the activity current, so the last of these events
        // wins. Paused and stopped leave it unchanged.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only if the destroyed activity is still the current
                // one, so a newer activity that took over stays tracked.
                if (getCurrentActivity() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    private void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public app.config.xml.RemoteConfig getRemoteConfig() {
        // Loads the remote config again on every call, with nothing cached here.
        return app.config.xml.RemoteConfig.load(context);
    }

    /**
     * The activity on top when there is one, else the application context.
     */
    public Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        // Falls back to the application context when no activity is tracked or the weak reference
        // has been cleared.
        return activity != null ? activity : getContext();
    }

    public Context getActivityContext() {
        return getCurrentContext();
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Activity getForegroundActivity() {
        return getCurrentActivity();
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTestServer(boolean testServer) {
        this.testServer = testServer;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setSystemUrl(String systemUrl) {
        this.systemUrl = systemUrl;
    }

    /**
     * Starts the SDK: loads the config kept in the app's files and marks the SDK enabled.
     */
    public void startAll() {
        // The store key comes from HexDecryptUtils at run time, and the stored text is parsed into
        // XmlConfig. enabled is set only after the config is assigned.
        config = XmlConfig.xmlParse(ConfigStore.readXmlValue(HexDecryptUtils.decrypt(new byte[]{}, 81)));
        enabled = true;
    }

    public XmlConfig getConfig() {
        return config;
    }

    public String readConfigValue(String key) {
        // Returns "" both before startAll and when the key is missing, so callers never get null
        // from this path.
        return config == null ? "" : config.getOrDefault(key, "");
    }

    public String getAbTestParam(String key) {
        return readConfigValue(key);
    }

    public void reportEvent(String eventName, String eventValue, int flag) {
        Map<String, String> params = new HashMap<>();
        params.put(eventName, eventValue);
        // A nonzero flag becomes true for sendReport.
        AnalyticsUtil.sendReport(eventName, params, flag != 0);
    }

    public void startDownload(String url) {
        // Downloads with no listener, using the application context.
        new DownloadTask(getContext()).startDownload(url, null);
    }

    // ---- the game-system requests ----
    // Each one is a signed GET to the game-system address the game set (setSystemUrl), else to the
    // game-system path on the server the settings give; its reply goes back through the listener the game set.

    private static final String SYSTEM_PATH = "game/";
    private static final String SYSTEM_NAME = "system?data=";
    private static final String LOG_TAG = "AppSdkManager";

    // the fields every request carries
    public static final String KEY_TYPE = "type";
    /**
     * sendRequest writes these common fields into every request. They overwrite any caller entry
     * with the same key.
     */
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_PROJECT_ID = "project_id";
    private static final String KEY_APP_CHANNEL = "app_channel";
    private static final String KEY_TIME = "time";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_GAME_ID = "game_id";
    private static final String KEY_GAME_NAME = "game_name";
    private static final String KEY_FORCE_UPDATE = "force_update";
    private static final String KEY_LOG_ENABLED = "log_enabled";

    // the request types named here, and the fields of each request
    private static final String TYPE_FILTER_WORDS = "filter_words";
    private static final String TYPE_BLACK_CONFIG = "black_config";
    private static final String TYPE_GAME_NOTICE = "game_notice";
    private static final String TYPE_LOGIN_NOTICE = "login_notice";
    private static final String TYPE_MAIL_CONFIG = "mail_config";
    private static final String TYPE_FEEDBACK = "feedback";
    private static final String TYPE_CLOSE_ACCOUNT = "close_account";
    private static final String TYPE_USER_DATA = "user_data";
    private static final String KEY_WORDS = "words";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_MAIL_KEY = "mail_key";
    private static final String KEY_NAME = "name";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_GUILD = "guild";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_OPERATOR = "operator";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_SERVER_ID = "server_id";
    private static final String KEY_SERVER_NAME = "server_name";
    private static final String KEY_ROLE_ID = "role_id";
    private static final String KEY_ROLE_NAME = "role_name";
    private static final String KEY_ROLE_CREATE_TIME = "role_create_time";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_VIP_LEVEL = "vip_level";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_AGE = "age";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_VERSION = "version";
    private static final String KEY_GOLD = "gold";
    private static final String KEY_PARTY = "party";
    private static final String KEY_ERROR = "error";
    private static final String KEY_GATE_ID = "gate_id";
    private static final String KEY_SDK_ORDER_NO = "sdk_order_no";
    private static final String KEY_POWER = "power";
    private static final String KEY_REMARK = "remark";
    private static final String KEY_DATA = "data";

    private TrackingBridge.StatusListener statusListener;
    private TrackingBridge.LogListener eventListener;
    private TrackingBridge.ResponseListener responseListener; // kept; none of these requests answers through it
    private TrackingBridge.EventListener noticeListener;
    private final List<String> filterWordList = new ArrayList<>();

    /** Receives a reply: code 0 with the reply text, else the HTTP status (-1 when none came back). */
    public interface Reply {
        void onReply(int code, String body);
    }

    /** Receives a typed request's reply as (request type, result code, reply text). */
    public interface TypedReply {
        void onLog(int type, String orderId, String data);
    }

    // A request named request, its reply handed to the listener with the given type.
    public void sendTyped(final int type, String request, final TypedReply listener, String... keyValues) {
        // KEY_TYPE is put first, so a keyValues pair naming KEY_TYPE replaces it. The listener
        // gets the reply code as text in its second argument, for example "0" on success.
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TYPE, request);
        params.putAll(params(keyValues));
        sendRequest(params, new Reply() {
            @Override
            public void onReply(int code, String body) {
                if (listener != null) {
                    listener.onLog(type, String.valueOf(code), body);
                }
            }
        });
    }

    public void setStatusListener(TrackingBridge.StatusListener listener) {
        statusListener = listener;
    }

    public void setEventListener(TrackingBridge.LogListener listener) {
        eventListener = listener;
    }

    public void setResponseListener(TrackingBridge.ResponseListener listener) {
        responseListener = listener;
    }

    public void setNoticeListener(TrackingBridge.EventListener listener) {
        noticeListener = listener;
    }

    public void setBalanceListener(BalanceReporter.BalanceListener listener) {
        BalanceReporter.setListener(listener);
    }

    public void setLogListener(NetCashApi.StatusListener listener) {
        NetCashApi.setListener(listener);
    }

    public void setLoadListener(InviteApi.StatusListener listener) {
        InviteApi.setListener(listener);
    }

    public void setAdListener(NativeLogBridge.LogListener listener) {
        NativeLogBridge.setListener(listener);
    }

    /**
     * Adds the app's ids, the time, the device id and the game's settings to the params, signs them
     * (ReportUploader.signParams), sends them on a worker thread and hands the reply to the receiver
     * (if any) on the main thread.
     */
    public void sendRequest(final HashMap<String, String> params, final Reply reply) {
        // The common fields are added before signing so the signature covers them. A field added
        // after signParams would not be covered.
        params.put(KEY_APP_ID, AppSettings.getAppId());
        params.put(KEY_PROJECT_ID, AppSettings.getProjectId());
        params.put(KEY_APP_CHANNEL, AppSettings.getChannel());
        params.put(KEY_TIME, String.valueOf(System.currentTimeMillis()));
        params.put(KEY_DEVICE_ID, AppSettings.getDeviceId());
        params.put(KEY_GAME_ID, String.valueOf(gameId));
        params.put(KEY_GAME_NAME, TrackingBridge.getGameName());
        params.put(KEY_FORCE_UPDATE, String.valueOf(TrackingBridge.isDebugMode()));
        params.put(KEY_LOG_ENABLED, String.valueOf(TrackingBridge.getLogEnabled()));
        ReportUploader.signParams(params);
        // The URL is the base address followed by the encoded JSON of the signed params. The base
        // is systemUrl when set, else the server address for the "game/" path and "system?data="
        // name.
        final String url = (TextUtils.isEmpty(systemUrl) ? AppSettings.serverAddress(SYSTEM_PATH, SYSTEM_NAME) : systemUrl)
                + TextCodec.encodeString(ReportUploader.toJson(params));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The network call runs on a TaskExecutor thread, never on the caller's thread.
                HttpResponse response = new HttpClient().get(url);
                // The reply text is taken from what response.getUrl() returns.
                final String body = response.getUrl();
                // Code 0 only for HTTP 200 with a non-empty body. A 200 with an empty body passes
                // 200 on, and callers that test for 0, such as reloadFilterWords, then treat it as
                // failed.
                final int code = response.getStatusCode() == 200 && !TextUtils.isEmpty(body) ? 0 : response.getStatusCode();
                DebugLog.logDebug(LOG_TAG, url + " -> " + code);
                // With no receiver the request is fire-and-forget, and only the debug log sees the
                // result.
                if (reply != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null body is passed on as "" so receivers need no null check.
                            reply.onReply(code, body == null ? "" : body);
                        }
                    });
                }
            }
        });
    }

    // Sends the request; its reply goes to the notice listener as (tag, code, reply text)
    private void sendToNoticeListener(final String tag, HashMap<String, String> params) {
        // The notice listener is read when the reply arrives, so a listener set after the request
        // was sent still receives it.
        sendRequest(params, new Reply() {
            @Override
            public void onReply(int code, String body) {
                if (noticeListener != null) {
                    noticeListener.onEvent(tag, code, body);
                }
            }
        });
    }

    public static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Takes pairs in order. A trailing key without a value is ignored, so ("a","1","b") gives
        // {a=1}, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Replaces each word of the list last loaded by reloadFilterWords with stars.
     */
    public String filterWords(String text) {
        if (text == null) {
            return null;
        }
        // Locks the same list that reloadFilterWords replaces, so a reload never runs in the
        // middle of filtering.
        synchronized (filterWordList) {
            for (String word : filterWordList) {
                if (!TextUtils.isEmpty(word)) {
                    // Each word becomes the same number of stars, so "bad" turns into "***". Words
                    // are applied in list order, each on the text left by the ones before it.
                    text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
                }
            }
        }
        return text;
    }

    /**
     * Loads the word list from the server: the reply's array under KEY_WORDS.
     */
    public void reloadFilterWords() {
        sendRequest(params(KEY_TYPE, TYPE_FILTER_WORDS), new Reply() {
            @Override
            public void onReply(int code, String body) {
                // A failed request keeps the previously loaded list.
                if (code != 0) {
                    return;
                }
                try {
                    JSONArray words = new JSONObject(body).optJSONArray(KEY_WORDS);
                    // The old list is cleared only after a words array is found, so a reply
                    // without one leaves the current list in place.
                    if (words == null) {
                        return;
                    }
                    synchronized (filterWordList) {
                        filterWordList.clear();
                        for (int i = 0; i < words.length(); i++) {
                            // Entries that come out empty are kept but later skipped by
                            // filterWords.
                            filterWordList.add(words.optString(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // The config for the package; the reply is kept as the config text and goes to the status listener
    public void loadBlackConfig(String packageName) {
        sendRequest(params(KEY_TYPE, TYPE_BLACK_CONFIG, KEY_PACKAGE_NAME, packageName), new Reply() {
            @Override
            public void onReply(int code, String body) {
                // Only a successful reply is stored as the config text. The status listener gets
                // every reply, failures included, as (body, code).
                if (code == 0) {
                    TrackingBridge.setConfigString(body);
                }
                if (statusListener != null) {
                    statusListener.onResponse(body, code);
                }
            }
        });
    }

    public void loadGameNotice() {
        // The tag equals the request type, so the notice listener can tell the replies apart.
        sendToNoticeListener(TYPE_GAME_NOTICE, params(KEY_TYPE, TYPE_GAME_NOTICE));
    }

    public void loadLoginNotice() {
        sendToNoticeListener(TYPE_LOGIN_NOTICE, params(KEY_TYPE, TYPE_LOGIN_NOTICE));
    }

    public void requestLoginNotice() {
        loadLoginNotice();
    }

    public void loadMailConfig(String mailKey) {
        sendToNoticeListener(TYPE_MAIL_CONFIG, params(KEY_TYPE, TYPE_MAIL_CONFIG, KEY_MAIL_KEY, mailKey));
    }

    public void submitFeedback(String name, String content) {
        sendToNoticeListener(TYPE_FEEDBACK, params(KEY_TYPE, TYPE_FEEDBACK, KEY_NAME, name, KEY_CONTENT, content));
    }

    public void closeAccount() {
        sendToNoticeListener(TYPE_CLOSE_ACCOUNT, params(KEY_TYPE, TYPE_CLOSE_ACCOUNT));
    }

    /**
     * bindType serves as both the request type and the tag the notice listener sees.
     */
    public void bindSystemAccount(String account, String groupId, String guild, String platform, String operator, int bindType) {
        sendToNoticeListener(String.valueOf(bindType), params(KEY_TYPE, String.valueOf(bindType),
                KEY_ACCOUNT, account, KEY_GROUP_ID, groupId, KEY_GUILD, guild, KEY_PLATFORM, platform, KEY_OPERATOR, operator));
    }

    /**
     * Number arguments are sent as their decimal text.
     */
    public void loginSystem(int loginType, String accountId, String nickName, String serverId, String roleId, int level, int vipLevel, int gender, int age, String extraJson, String token, String channel, String version) {
        sendToNoticeListener(String.valueOf(loginType), params(KEY_TYPE, String.valueOf(loginType),
                KEY_ACCOUNT_ID, accountId, KEY_NICK_NAME, nickName, KEY_SERVER_ID, serverId, KEY_ROLE_ID, roleId,
                KEY_LEVEL, String.valueOf(level), KEY_VIP_LEVEL, String.valueOf(vipLevel),
                KEY_GENDER, String.valueOf(gender), KEY_AGE, String.valueOf(age),
                KEY_EXTRA, extraJson, KEY_TOKEN, token, KEY_CHANNEL, channel, KEY_VERSION, version));
    }

    public void reportGameLogin(int dtCreateOrLogin, String serverId, String serverName, String roleId, String roleName, int level, int vip, int gold, int party, String extra, String err, String gateId, String sdkOrderNo) {
        sendToNoticeListener(String.valueOf(dtCreateOrLogin), params(KEY_TYPE, String.valueOf(dtCreateOrLogin),
                KEY_SERVER_ID, serverId, KEY_SERVER_NAME, serverName, KEY_ROLE_ID, roleId, KEY_ROLE_NAME, roleName,
                KEY_LEVEL, String.valueOf(level), KEY_VIP_LEVEL, String.valueOf(vip),
                KEY_GOLD, String.valueOf(gold), KEY_PARTY, String.valueOf(party),
                KEY_EXTRA, extra, KEY_ERROR, err, KEY_GATE_ID, gateId, KEY_SDK_ORDER_NO, sdkOrderNo));
    }

    public void reportSystem(int reportType, String roleName, int level, int vipLevel, int power, String extraJson, String content, String remark) {
        sendToNoticeListener(String.valueOf(reportType), params(KEY_TYPE, String.valueOf(reportType),
                KEY_ROLE_NAME, roleName, KEY_LEVEL, String.valueOf(level),
                KEY_VIP_LEVEL, String.valueOf(vipLevel), KEY_POWER, String.valueOf(power),
                KEY_EXTRA, extraJson, KEY_CONTENT, content, KEY_REMARK, remark));
    }

    public void reportGameSystem(int reportType, String userId, int serverId, int level, int vipLevel, String roleName, String roleCreateTime, String extra) {
        sendToNoticeListener(String.valueOf(reportType), params(KEY_TYPE, String.valueOf(reportType),
                KEY_ACCOUNT_ID, userId, KEY_SERVER_ID, String.valueOf(serverId),
                KEY_LEVEL, String.valueOf(level), KEY_VIP_LEVEL, String.valueOf(vipLevel),
                KEY_ROLE_NAME, roleName, KEY_ROLE_CREATE_TIME, roleCreateTime, KEY_EXTRA, extra));
    }

    /**
     * Sends the user-data request with an empty data field.
     */
    public void reportUserData() {
        reportUserData("");
    }

    public void reportUserData(String data) {
        sendToNoticeListener(TYPE_USER_DATA, params(KEY_TYPE, TYPE_USER_DATA, KEY_DATA, data));
    }

    /**
     * Off the main thread: reads the ad configs (once, they are the app's files), hands each to the ads to fetch,
     * then tells the game's side they are loaded.
     */
    public void refreshAdConfig() {
        // The whole refresh runs on a TaskExecutor task, off the caller's thread.
        TaskExecutor.getInstance().executeCached(new app.async.Task() {
            @Override
            public void doWork() {
                ads.base.agent.ConfigManager config = ads.base.agent.ConfigManager.getShared();
                config.loadAssetConfigs(getContext());
                // fetchAd is called for each config value in the map's order.
                for (String adConfig : config.configs.values()) {
                    ads.base.core.agent.HandlerRegistry.getInstance3().fetchAd(adConfig);
                }
                // onLoaded is posted to the main thread after the fetchAd calls have returned.
                // Nothing here waits for any ad to finish loading.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        com.osnpkj.QmixeyBridge.onLoaded();
                    }
                });
            }
        });
    }
}
