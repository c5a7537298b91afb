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
import com.reyun.tracking.utils.az;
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
    private static AppSdkManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;
    private Context context;
    private WeakReference<Activity> currentActivity;
    private XmlConfig config;
    private boolean enabled = false;
    private boolean testServer = false;
    private int gameId;
    private String systemUrl;

    public static synchronized AppSdkManager getInstance() {
        if (instance == null) {
            instance = new AppSdkManager();
        }
        return instance;
    }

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
        this.context = application;
        app.launch.AppContext.context = application;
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
        return app.config.xml.RemoteConfig.load(context);
    }

    /**
     * The activity on top when there is one, else the application context.
     */
    public Context getCurrentContext() {
        Activity activity = getCurrentActivity();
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
        config = XmlConfig.xmlParse(ConfigStore.readXmlValue(HexDecryptUtils.decrypt(new byte[]{}, 81)));
        enabled = true;
    }

    public XmlConfig getConfig() {
        return config;
    }

    public String readConfigValue(String key) {
        return config == null ? "" : config.getOrDefault(key, "");
    }

    public String getAbTestParam(String key) {
        return readConfigValue(key);
    }

    public void reportEvent(String eventName, String eventValue, int flag) {
        Map<String, String> params = new HashMap<>();
        params.put(eventName, eventValue);
        AnalyticsUtil.sendReport(eventName, params, flag != 0);
    }

    public void startDownload(String url) {
        new DownloadTask(getContext()).startDownload(url, null);
    }

    // ---- the game-system requests ----
    // Each one is a signed GET to the game-system address the game set (setSystemUrl), else to the
    // server the settings give; its reply goes back through the listener the game set.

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

    // A request of the given type, its reply handed to the listener.
    public void sendTyped(final int type, final TypedReply listener, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 3), String.valueOf(type));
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
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), az.ZbbUiZBsoFL());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 79), az.TXMdUURYRX());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 72), az.hMulmYsNsDDfZExHSBy());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 231), String.valueOf(System.currentTimeMillis()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 193), az.YWIEke());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 33), String.valueOf(gameId));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 34), TrackingBridge.getGameName());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 35), String.valueOf(TrackingBridge.isDebugMode()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 36), String.valueOf(TrackingBridge.getLogEnabled()));
        ReportUploader.signParams(params);
        final String url = (TextUtils.isEmpty(systemUrl) ? az.ODqzU(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 188)) : systemUrl)
                + TextCodec.encodeString(ReportUploader.toJson(params));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpClient().get(url);
                final String body = response.getUrl();
                final int code = response.getStatusCode() == 200 && !TextUtils.isEmpty(body) ? 0 : response.getStatusCode();
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 118), url + HexDecryptUtils.decrypt(new byte[]{}, 148) + code);
                if (reply != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reply.onReply(code, body == null ? "" : body);
                        }
                    });
                }
            }
        });
    }

    // Sends the request; its reply goes to the notice listener as (tag, code, reply text)
    private void sendToNoticeListener(final String tag, HashMap<String, String> params) {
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
        synchronized (filterWordList) {
            for (String word : filterWordList) {
                if (!TextUtils.isEmpty(word)) {
                    text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
                }
            }
        }
        return text;
    }

    /**
     * Loads the word list from the server. The list is read from the reply under a hidden key.
     */
    public void reloadFilterWords() {
        sendRequest(params(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 60)), new Reply() {
            @Override
            public void onReply(int code, String body) {
                if (code != 0) {
                    return;
                }
                try {
                    JSONArray words = new JSONObject(body).optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 61));
                    if (words == null) {
                        return;
                    }
                    synchronized (filterWordList) {
                        filterWordList.clear();
                        for (int i = 0; i < words.length(); i++) {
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
        sendRequest(params(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 62),
                HexDecryptUtils.decrypt(new byte[]{}, 4), packageName), new Reply() {
            @Override
            public void onReply(int code, String body) {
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
        sendToNoticeListener(HexDecryptUtils.decrypt(new byte[]{}, 64), params(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 64)));
    }

    public void loadLoginNotice() {
        sendToNoticeListener(HexDecryptUtils.decrypt(new byte[]{}, 65), params(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 65)));
    }

    public void requestLoginNotice() {
        loadLoginNotice();
    }

    public void loadMailConfig(String mailKey) {
        sendToNoticeListener(HexDecryptUtils.decrypt(new byte[]{}, 66), params(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 66),
                HexDecryptUtils.decrypt(new byte[]{}, 5), mailKey));
    }

    public void submitFeedback(String name, String content) {
        sendToNoticeListener(HexDecryptUtils.decrypt(new byte[]{}, 67), params(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 67),
                HexDecryptUtils.decrypt(new byte[]{}, 6), name, HexDecryptUtils.decrypt(new byte[]{}, 7), content));
    }

    public void closeAccount() {
        sendToNoticeListener(HexDecryptUtils.decrypt(new byte[]{}, 68), params(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 68)));
    }

    public void bindSystemAccount(String account, String groupId, String guild, String platform, String operator, int bindType) {
        sendToNoticeListener(String.valueOf(bindType), params(HexDecryptUtils.decrypt(new byte[]{}, 3), String.valueOf(bindType),
                HexDecryptUtils.decrypt(new byte[]{}, 8), account, HexDecryptUtils.decrypt(new byte[]{}, 9), groupId,
                HexDecryptUtils.decrypt(new byte[]{}, 10), guild, HexDecryptUtils.decrypt(new byte[]{}, 11), platform,
                HexDecryptUtils.decrypt(new byte[]{}, 12), operator));
    }

    public void loginSystem(int loginType, String accountId, String nickName, String serverId, String roleId, int level, int vipLevel, int gender, int age, String extraJson, String token, String channel, String version) {
        sendToNoticeListener(String.valueOf(loginType), params(HexDecryptUtils.decrypt(new byte[]{}, 3), String.valueOf(loginType),
                HexDecryptUtils.decrypt(new byte[]{}, 13), accountId, HexDecryptUtils.decrypt(new byte[]{}, 14), nickName,
                HexDecryptUtils.decrypt(new byte[]{}, 15), serverId, HexDecryptUtils.decrypt(new byte[]{}, 16), roleId,
                HexDecryptUtils.decrypt(new byte[]{}, 17), String.valueOf(level), HexDecryptUtils.decrypt(new byte[]{}, 18), String.valueOf(vipLevel),
                HexDecryptUtils.decrypt(new byte[]{}, 19), String.valueOf(gender), HexDecryptUtils.decrypt(new byte[]{}, 20), String.valueOf(age),
                HexDecryptUtils.decrypt(new byte[]{}, 21), extraJson, HexDecryptUtils.decrypt(new byte[]{}, 22), token,
                HexDecryptUtils.decrypt(new byte[]{}, 23), channel, HexDecryptUtils.decrypt(new byte[]{}, 24), version));
    }

    public void reportGameLogin(int dtCreateOrLogin, String serverId, String serverName, String roleId, String roleName, int level, int vip, int gold, int party, String extra, String err, String gateId, String sdkOrderNo) {
        sendToNoticeListener(String.valueOf(dtCreateOrLogin), params(HexDecryptUtils.decrypt(new byte[]{}, 3), String.valueOf(dtCreateOrLogin),
                HexDecryptUtils.decrypt(new byte[]{}, 15), serverId, HexDecryptUtils.decrypt(new byte[]{}, 25), serverName,
                HexDecryptUtils.decrypt(new byte[]{}, 16), roleId, HexDecryptUtils.decrypt(new byte[]{}, 26), roleName,
                HexDecryptUtils.decrypt(new byte[]{}, 17), String.valueOf(level), HexDecryptUtils.decrypt(new byte[]{}, 18), String.valueOf(vip),
                HexDecryptUtils.decrypt(new byte[]{}, 27), String.valueOf(gold), HexDecryptUtils.decrypt(new byte[]{}, 28), String.valueOf(party),
                HexDecryptUtils.decrypt(new byte[]{}, 21), extra, HexDecryptUtils.decrypt(new byte[]{}, 29), err,
                HexDecryptUtils.decrypt(new byte[]{}, 30), gateId, HexDecryptUtils.decrypt(new byte[]{}, 31), sdkOrderNo));
    }

    public void reportSystem(int reportType, String roleName, int level, int vipLevel, int power, String extraJson, String content, String remark) {
        sendToNoticeListener(String.valueOf(reportType), params(HexDecryptUtils.decrypt(new byte[]{}, 3), String.valueOf(reportType),
                HexDecryptUtils.decrypt(new byte[]{}, 26), roleName, HexDecryptUtils.decrypt(new byte[]{}, 17), String.valueOf(level),
                HexDecryptUtils.decrypt(new byte[]{}, 18), String.valueOf(vipLevel), HexDecryptUtils.decrypt(new byte[]{}, 32), String.valueOf(power),
                HexDecryptUtils.decrypt(new byte[]{}, 21), extraJson, HexDecryptUtils.decrypt(new byte[]{}, 7), content,
                HexDecryptUtils.decrypt(new byte[]{}, 37), remark));
    }

    public void reportGameSystem(int reportType, String userId, int serverId, int level, int vipLevel, String roleName, String roleCreateTime, String extra) {
        sendToNoticeListener(String.valueOf(reportType), params(HexDecryptUtils.decrypt(new byte[]{}, 3), String.valueOf(reportType),
                HexDecryptUtils.decrypt(new byte[]{}, 13), userId, HexDecryptUtils.decrypt(new byte[]{}, 15), String.valueOf(serverId),
                HexDecryptUtils.decrypt(new byte[]{}, 17), String.valueOf(level), HexDecryptUtils.decrypt(new byte[]{}, 18), String.valueOf(vipLevel),
                HexDecryptUtils.decrypt(new byte[]{}, 26), roleName, HexDecryptUtils.decrypt(new byte[]{}, 38), roleCreateTime,
                HexDecryptUtils.decrypt(new byte[]{}, 21), extra));
    }

    public void reportUserData() {
        reportUserData("");
    }

    public void reportUserData(String data) {
        sendToNoticeListener(HexDecryptUtils.decrypt(new byte[]{}, 69), params(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 69),
                HexDecryptUtils.decrypt(new byte[]{}, 39), data));
    }

    /**
     * Off the main thread: reads the ad configs (once, they are the app's files), hands each to the ads to fetch,
     * then tells the game's side they are loaded.
     */
    public void refreshAdConfig() {
        TaskExecutor.getInstance().executeCached(new app.async.Task() {
            @Override
            public void doWork() {
                ads.base.agent.ConfigManager config = ads.base.agent.ConfigManager.getShared();
                config.loadAssetConfigs(getContext());
                for (String adConfig : config.configs.values()) {
                    ads.base.core.agent.HandlerRegistry.getInstance3().fetchAd(adConfig);
                }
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
