package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.bridge.store.ConfigStore;
import app.config.xml.XmlConfig;
import app.download2.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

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

    /**
     * No word list can be loaded (see reloadFilterWords), so the text passes unchanged.
     */
    public String filterWords(String text) {
        return text;
    }

    // The requests below go to the game's account, notice and config servers. The tree holds no
    // client for those servers, and their replies go to listeners whose types
    // (com.wdkwxs.TrackingBridge, com.balance.BalanceReporter, com.netcash.NetCashApi,
    // com.invite.InviteApi, com.nativelog.NativeLogBridge) are not in the tree, so nothing is sent.

    public void reloadFilterWords() {
    }

    public void loadBlackConfig(String packageName) {
    }

    public void loadGameNotice() {
    }

    public void loadLoginNotice() {
    }

    public void requestLoginNotice() {
    }

    public void loadMailConfig(String mailKey) {
    }

    public void submitFeedback(String name, String content) {
    }

    public void closeAccount() {
    }

    public void bindSystemAccount(String account, String groupId, String guild, String platform, String operator, int bindType) {
    }

    public void loginSystem(int loginType, String accountId, String nickName, String serverId, String roleId, int level, int vipLevel, int gender, int age, String extraJson, String token, String channel, String version) {
    }

    public void reportGameLogin(int dtCreateOrLogin, String serverId, String serverName, String roleId, String roleName, int level, int vip, int gold, int party, String extra, String err, String gateId, String sdkOrderNo) {
    }

    public void reportSystem(int reportType, String roleName, int level, int vipLevel, int power, String extraJson, String content, String remark) {
    }

    public void reportGameSystem(int reportType, String userId, int serverId, int level, int vipLevel, String roleName, String roleCreateTime, String extra) {
    }

    public void reportUserData() {
    }

    public void reportUserData(String data) {
    }
}
