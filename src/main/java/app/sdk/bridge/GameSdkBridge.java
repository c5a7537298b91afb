/*
 * Connects game code to ad, payment, analytics, account, invite, cash and plugin services through
 * one lazily created instance. Most methods forward to a static facade, or to a ServiceRegistry
 * plugin when one is registered. Results go back to the game as EventArgs or TrackingEvent posts
 * on the default EventBus, told apart by small integer codes: 20 for ad open results, 11 for pay
 * results, 25 for preload status, and others set up in setJniCallBack. As a LifecycleObserver,
 * onCreate starts the plugins and the key countdown, and onResume runs initsdk, which calls init
 * once (guarded by isInit) and restarts the 30-second ad refresh. mHandler message codes 0 to 3
 * carry the timed work, and natMap holds native ad objects shared by getNativeData, showMsgAD,
 * closeMSGAD, isSameAdParam and onAdStatus. initContext must run before init and before any method
 * that reads context.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ApplicationInfo;
import android.os.Vibrator;
import android.widget.Toast;
import android.content.res.AssetManager;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.hub.AnalyticsHub;
import com.autopos.AutoPosBridge;
import com.balance.BalanceReporter;
import com.reyun.tracking.utils.AppSettings;
import com.wdkwxs.TrackingBridge;
import com.settings.SettingsReader;
import com.invite.InviteApi;
import com.adconfig.AdPositionBridge;
import com.channel.base.PayError;
import com.signature.SignUtil;
import com.adcontrol.AdControl;
import com.osnpkj.QmixeyBridge;
import com.osnpkj.qmixey;
import com.netcash.NetCashApi;
import com.tg.socialsdk.AgentManager;
import com.nativelog.NativeLogBridge;
import com.adstate.AdStateChecker;
import com.velvofen.NativeLogger;
import com.jh.zmcpd.mig.R;
import com.selnobex.WebPageActivity;
import com.adstate.AdStateBridge;

import ads.base.agent.AdDisplayManager;
import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;
import app.ads.model.BaseAd;
import app.assets.loader.PrefsUtils;
import app.assets.loader.MmkvStore;
import app.assets.loader.ThreadUtils;
import app.assets.loader.DebugLog;
import app.config.xml.SplashConfig;
import app.core.AppSdkManager;
import app.notice.TrackingClient;
import app.notice.UpdateManager;
import app.config2.PayFacade;
import ads.base.agent.AdManager2;
import ads.base.agent.ConfigManager;
import app.assets.loader.MainHandler;
import app.config.ReportUploader;
import app.message.registry.ServiceRegistry;
import app.notice.popup.PopupManager;
import ads.base.agent.MessageDispatcher;
import app.util.ui.DensityUtils;
import app.config2.XmlConfigReader;
import app.plugin.api.event.EventListener;
import app.assets.loader.IpCityLocator;
import app.assets.loader.AssetLoader;
import ads.base.agent.CacheHandler;
import app.plugin.lifecycle.LoaderPlugin;
import app.plugin.lifecycle.ContextHandler;
import app.plugin.lifecycle.StateController;
import app.assets.loader.PermissionUtils;
import app.account.AccountManager;
import app.core.ReportConfig;
import app.core.SdkBootstrap;
import app.notice.IdCardValidator;
import app.config2.PayParams;
import app.config2.PayService;
import ads.base.agent.AdType;
import ads.base.agent.AdRequestInfo;
import app.plugin.lifecycle.ProxyController;
import app.plugin.lifecycle.SessionPlugin;
import app.plugin.lifecycle.ActionPlugin;
import app.plugin.api.Session;
import app.plugin.api.PluginBase;
import app.plugin.api.PluginResult;
import app.plugin.api.PluginHost;
import app.config2.UploadManager;
import app.device.config.AppConfig;
import app.device.config.RawConfig;
import app.config.callback.ChargeCallback;
import app.plugin.lifecycle.PluginProxy;
import app.plugin.lifecycle.StatusPlugin;
import app.sdk.AnalyticsProxy;
import app.startup.ParamStore;
import app.startup.ResultCallback;
import app.data.database.DatabaseInitializer;
import app.sdk.ads.agent.AdBinder;
import app.plugin.lifecycle.ContextPlugin;
import app.plugin.lifecycle.ReadyPlugin;
import app.sdk.core.ui.page.AppContext;
import app.config2.GameSdk;
import app.plugin.lifecycle.MessageListener;
import app.plugin.lifecycle.MessagePlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.io.BufferedInputStream;
import java.util.Objects;
import java.io.IOException;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONException;

/**
 * GameSdkBridge - 游戏SDK核心桥接管理器
 */
public class GameSdkBridge implements LifecycleObserver, TrackingMarker {

    /**
     * Callback run by applicationExit after the app tasks and the current activity have been
     * finished and just before System.exit(0), so any work it starts must finish synchronously.
     */
    public interface ExitCallback {
        void onExit();
    }

    public final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 28);

    /**
     * Number of banner requests waiting for a retry. openAd(String, int, int, int, int) raises it
     * from 0 to 1 for its banner scene and sends message 1. closeAd sets it back to 0 and cancels
     * message 1. onAdStatus sends message 1 again when a close event arrives while it is above 0.
     */
    public int bannerCount = 0;

    /**
     * Read by getKeyEnable. It becomes true when the message-3 countdown reaches zero, or takes
     * the flag that setKeyEnable writes after its delay.
     */
    public boolean keyEnabled = false;

    /**
     * Seconds left on the key countdown. Message 3 takes one off per tick. From 6, the sixth tick
     * brings it to 0, sets isKey and keyEnabled, and stops the chain.
     */
    public int keyTime = 6;

    /**
     * Set to true in onCreate only when ServiceRegistry.videoService exists and its init returns
     * without throwing. It gates getChatList, getHbGroupMsg, getUserSysInfo and getWeChatInfo,
     * which otherwise do nothing.
     */
    public boolean isRedPacketModuleExist = false;

    private final String TASK_DATA = Base64DecryptUtils.decrypt(new byte[]{}, 174);

    /**
     * Held until applicationExit; setExitCallBack replaces it.
     */
    private ExitCallback exitCallBack = null;

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static GameSdkBridge gameManager;
    /**
     * Null until initContext runs. init, getOpenGLVersion, grantedPermission, shockPhone,
     * showToast, openDeepLink and other methods dereference it.
     */
    public Context context;

    /**
     * isKey is set by the countdown finishing. isInit is set at the start of init so that init
     * runs its body once per instance.
     */
    public boolean isKey, isInit;

    // 卡密弹窗
    private InputDialog mCDKeyDialog;
    /**
     * Stored by setSceneName and setNodeInfo and returned by getAutoSceneName and getAutoNodeInfo.
     * getSceneName and getNodeInfo do not return these; they post events 9 and 18.
     */
    public String sceneName;
    public String nodeInfo;
    /**
     * Name and start time of the last ad that openAd(String) actually processed, used to ignore a
     * repeat of the same name within one second.
     */
    private SessionInfo mOpenAdRecord;
    /**
     * Launch parameters stored by setDeeplinkParams, returned as is by getDeeplinkParams and as
     * JSON by getLaunchOption.
     */
    private HashMap<String, String> mDeeplinkParams;
    /**
     * Set by openAd(String) when the name matches its banner constant and cleared by closeAd for
     * another constant. adConfigLoaded consumes it to reopen an ad once the ad config has loaded.
     */
    private boolean isOpenBanner;

    /**
     * Lazy creation with a plain null check; all members are reached through the returned
     * instance.
     */
    public static GameSdkBridge getInstance() {
        if (null == gameManager) {
            gameManager = new GameSdkBridge();
        }

        return gameManager;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * singleton, so that thread's looper runs all four message codes: 0 is the repeating 30 s
     * refresh, 1 the banner retry, 2 a one-shot refresh and 3 the one-second countdown tick.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // periodic ad refresh every 30 seconds
                    mHandler.removeMessages(0);
                    AdManager2.getInstance().refreshAd();
                    mHandler.sendEmptyMessageDelayed(0, 30*1000);
                }
                break;
                case 1: {
                    // (re)open the banner the game asked for, again in 30 s while it cannot be shown
                    mHandler.removeMessages(1);
                    // A bannerCount of 0 means closeAd cancelled the request, so a message that
                    // was already queued does nothing. Otherwise the banner constant is checked
                    // with zero type, offset and gravity, and the result is posted as event 20, as
                    // the other open paths do.
                    if (bannerCount > 0) {
                        String banner = HexDecryptUtils.decrypt(new byte[]{}, 101);
                        boolean shown = AdManager2.getInstance().canShow(banner, 0, 0, 0);
                        EventBus.getDefault().post(new EventArgs(20, shown, banner));
                        // Retries every 30 s until canShow returns true or closeAd removes message
                        // 1.
                        if (!shown) {
                            mHandler.sendEmptyMessageDelayed(1, 30 * 1000);
                        }
                    }
                }
                break;
                case 2: {
                    // One-shot refresh with no reschedule. openAd(String) sends it after a
                    // successful bind, and setAdCallback sends it 3 s after installing the
                    // listeners.
                    mHandler.removeMessages(2);
                    AdManager2.getInstance().refreshAd();
                }
                break;
                case 3: {
                    // key countdown, one tick per second
                    mHandler.removeMessages(3);
                    keyTime--;
                    DebugLog.logDebugMessage( HexDecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 8)+keyTime+Base64DecryptUtils.decrypt(new byte[]{}, 79)+keyEnabled);
                    // Clamping to 0 keeps the value from going negative. Not re-sending message 3
                    // ends the countdown, and the two flags stay true after that.
                    if (keyTime <= 0) {
                        keyTime = 0;
                        isKey = true;
                        keyEnabled = true;
                    } else {
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    }
                }
                break;
            }
        }
    };

    /**
     * Native ad objects keyed by the carrier or tag name passed to getNativeData and showMsgAD. A
     * later call with the same name replaces the entry. onAdStatus removes entries using
     * adInfo.getAdId() as the key.
     */
    private Map<String, Object> natMap = new HashMap<>();


    /**
     * The key dialog and useCDKey path depend on ReportUploader being enabled; this reports that
     * state.
     */
    public boolean CDKeyIsSupport() {
        return ReportUploader.isEnabled();
    }


    /**
     * Called from the QmixeyBridge onLoaded listener. The flag is cleared before openAd, so the
     * replay happens once per load; openAd(String) may set it again if the name matches its banner
     * constant.
     */
    private void adConfigLoaded() {
        AdManager2.getInstance().refreshAd();
        if (isOpenBanner) {
            isOpenBanner = false;
            openAd(HexDecryptUtils.decrypt(new byte[]{}, 222));
        }
    }


    /**
     * The splash overlay is shown on the current activity only after ConfigManager reports ready.
     * If it is not ready when init runs, nothing is shown from here.
     */
    private void startSplash() {
        if (ConfigManager.getShared().isReportReady()) {
            LaunchManager.getInstance().showSplashOverlay(AppSdkManager.sharedInstance().getActivity());
        }
    }


    /**
     * Passes the context to the notification plugin when one is registered; it does nothing
     * otherwise.
     */
    private void initAppLaunch(Context context) {
        if(ServiceRegistry.notificationService!=null) {
            ServiceRegistry.notificationService.attachContext(context);
        }
    }

    /**
     * Waits 3 s on the main handler before attaching ServiceRegistry.cameraService. The null check
     * runs when the delay ends, so a service registered in the meantime is still attached.
     */
    private void initOppoPush(final Context context) {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugLog.logDebug( HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 189));
                if(ServiceRegistry.cameraService!=null){
                    ServiceRegistry.cameraService.attach(context);
                }
            }
        }, 3000);
    }

    /**
     * Attaches ServiceRegistry.paymentService right away; the two log calls record whether it was
     * present.
     */
    private void initVivoPush(final Context context) {
        if(ServiceRegistry.paymentService !=null){
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 29));
            ServiceRegistry.paymentService.attach(context);
        } else {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 97));
        }
    }

    /**
     * Runs on every resume. Only the first call does work inside init; later calls only restart
     * the timers that onPause stopped. The countdown restarts only while keyTime is still above 0,
     * and the 30 s refresh chain restarts each time.
     */
    private void initsdk() {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 27));
        init();
        // 启动数据盒子采集
        if (ServiceRegistry.dataService !=null) {
            ServiceRegistry.dataService.onFinish();
        }

        if (keyTime > 0) {
            if (mHandler != null) {
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessageDelayed(3, 1000);
            }
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 30 * 1000);
        }
    }


    /**
     * Hands the path to the audio plugin together with the current activity from AppSdkManager;
     * nothing happens when no audio plugin is registered.
     */
    public void OpenWebGLGame(String path){
        if (ServiceRegistry.audioService !=null) {
            Activity activity =  AppSdkManager.sharedInstance().getActivity();
            ServiceRegistry.audioService.playAudio(activity, path);
        }
    }

    /**
     * One-shot listener for the login notice request made by
     * getLoginNoticeConfig(NoticeConfigListener).
     */
    public interface NoticeConfigListener {
        void onSuccess(boolean hasNoticePicture, String imgUrl);
        void onFailure(boolean hasNoticePicture, String imgUrl);
    }

    /**
     * Reached through the notice listener that setJniCallBack installs. Code 0 calls onSuccess
     * with true; any other code calls onFailure with false. The listener is cleared afterwards, so
     * each request gets at most one answer.
     */
    public void CallNoticeConfigListener(String noticeTitle, int code, String imgUrl) {
        if (this.noticeConfigListener != null) {
            if (code == 0) {
                this.noticeConfigListener.onSuccess(true,imgUrl);
            } else {
                this.noticeConfigListener.onFailure(false,imgUrl);
            }
            this.noticeConfigListener = null;
        }
    }

    /**
     * Holds a single pending listener. A second getLoginNoticeConfig call before the reply
     * replaces the first listener, which then never hears back.
     */
    private NoticeConfigListener noticeConfigListener = null;

    /**
     * Waits 3 s, then asks for the login notice. On success with a picture the popup manager shows
     * the image URL; a failure is only logged.
     */
    private void initNotice(){
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().getLoginNoticeConfig(new NoticeConfigListener() {
                    @Override
                    public void onSuccess(boolean hasNoticePicture,String imgUrl) {
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 152)+hasNoticePicture+Base64DecryptUtils.decrypt(new byte[]{}, 89)+imgUrl);
                        if (hasNoticePicture) {
                            PopupManager.getInstance().showNotice(imgUrl);
                        }
                    }

                    @Override
                    public void onFailure(boolean hasNoticePicture,String imgUrl) {
                        DebugLog.logDebugTagged( HexDecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 118)+hasNoticePicture+Base64DecryptUtils.decrypt(new byte[]{}, 56)+imgUrl);
                    }
                });
            }
        }, 3000);
    }


    /**
     * Builds the property map for a charge analytics event from payResponse and the arguments,
     * merges optional JSON extras, and sends it under a fixed event name. Values written as "" +
     * payResponse.get(...) become the text "null" when the key is missing, while the plain get()
     * entries stay null. Two output keys take the same payResponse field. reportPayResult is the
     * caller, and it passes the order id as productId.
     */
    public void TjPayCharge(HashMap<String, String> payResponse, String channelCode, int chargeType, String productId, int balance) {
        HashMap<String, Object> props = new HashMap<>();
        String disKey = Base64DecryptUtils.decrypt(new byte[]{}, 136);
        props.put(disKey, AppSettings.getAppId());

        disKey = Base64DecryptUtils.decrypt(new byte[]{}, 131);
        props.put(disKey, AppSettings.getProjectId());

        disKey = HexDecryptUtils.decrypt(new byte[]{}, 156);
        props.put(disKey, payResponse.get(HexDecryptUtils.decrypt(new byte[]{}, 46)));

        disKey = Base64DecryptUtils.decrypt(new byte[]{}, 82);
        props.put(disKey, payResponse.get(HexDecryptUtils.decrypt(new byte[]{}, 112)));

        disKey = Base64DecryptUtils.decrypt(new byte[]{}, 5);
        props.put(disKey, payResponse.get(HexDecryptUtils.decrypt(new byte[]{}, 109)));

        disKey = Base64DecryptUtils.decrypt(new byte[]{}, 217);
        props.put(disKey, payResponse.get(HexDecryptUtils.decrypt(new byte[]{}, 109)));

        disKey = HexDecryptUtils.decrypt(new byte[]{}, 216);
        props.put(disKey, "" + payResponse.get(Base64DecryptUtils.decrypt(new byte[]{}, 132)));

        disKey = Base64DecryptUtils.decrypt(new byte[]{}, 250);
        props.put(disKey, "" + payResponse.get(Base64DecryptUtils.decrypt(new byte[]{}, 1)));

        disKey = HexDecryptUtils.decrypt(new byte[]{}, 41);
        props.put(disKey, "" + payResponse.get(Base64DecryptUtils.decrypt(new byte[]{}, 205)));

        disKey = HexDecryptUtils.decrypt(new byte[]{}, 226);
        props.put(disKey, "" + channelCode);

        disKey = HexDecryptUtils.decrypt(new byte[]{}, 0);
        props.put(disKey, "" + chargeType);

        disKey = Base64DecryptUtils.decrypt(new byte[]{}, 160);
        props.put(disKey, productId);

        disKey = HexDecryptUtils.decrypt(new byte[]{}, 103);
        props.put(disKey, payResponse.get(Base64DecryptUtils.decrypt(new byte[]{}, 149)));

        disKey = HexDecryptUtils.decrypt(new byte[]{}, 18);
        props.put(disKey, "" + balance);


        // Extra properties arrive as a JSON string and are merged when present.
        String modelConstant = payResponse.get(Base64DecryptUtils.decrypt(new byte[]{}, 91));
        // If the extras do not parse, the error is logged and the event is still sent without
        // them. Parsed extras are merged last, so they override any built-in property with the
        // same key.
        if (modelConstant != null && modelConstant.length() > 0) {
            try {
                props.putAll(PrefsUtils.parseJsonMap(modelConstant));
            } catch (Exception ex) {
                DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 41),
                        Base64DecryptUtils.decrypt(new byte[]{}, 188) + ex.toString());
            }
        }

        String chargeName = HexDecryptUtils.decrypt(new byte[]{}, 195);
        AnalyticsHub.getInstance().event(AppSdkManager.getInstance().getContext(), chargeName, props);
    }


    /**
     * Ends the app in this order: finish and remove every app task (API 21 and up), finish the
     * current activity if it is not already finishing, run the exit callback, then System.exit(0).
     * With no current activity, the task and activity steps are skipped and the process still
     * exits.
     */
    public void applicationExit() {
        final Activity activity = HandlerRegistry.getInstance().getCurrentActivity();
        // The ActivityManager is looked up only when there is a current activity; a null activity
        // leaves activityManager null and the task loop is skipped.
        ActivityManager activityManager = activity == null ? null : (ActivityManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 168));
        if (activityManager != null && Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask appTask : tasks) {
                    DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 169),
                            Base64DecryptUtils.decrypt(new byte[]{}, 133) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        if (exitCallBack != null) {
            exitCallBack.onExit();
        }
        // Ends the process, so nothing scheduled on handlers or other threads after this point
        // runs.
        System.exit(0);
    }


    /**
     * Returns 0 when the stored user name is empty or equals a fixed sentinel constant, otherwise
     * 1.
     */
    public int authState() {
        String userName = SettingsReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 105));
        if (TextUtils.isEmpty(userName) || userName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 38))) {
            return 0;
        }
        return 1;
    }


    public void bonus(double paySuccess, int userType) {
        AnalyticsHub.getInstance().bonus(paySuccess, userType);
    }


    public void buy(final String eventId, final int balance, final double payAmount) {
        AnalyticsHub.getInstance().buy(eventId, balance, payAmount);
    }


    public void cashMoney(int payType, String currency, String payChannel, float realCurrencyAmount, int virtualCurrencyAmount) {
        BalanceReporter.reportCash(payType, currency, payChannel, realCurrencyAmount, virtualCurrencyAmount);
    }


    /**
     * Asks TrackingClient for signed data for the order. The callback posts event 24 with the
     * message, and the result code is not passed on. Catching Throwable means even linkage errors
     * from a missing tracking class are logged instead of thrown.
     */
    public void certification(final String orderId, final String orderPrice) {
        try {
            TrackingClient client = TrackingClient.getInstance();
            if (client != null) {
                client.requestSignedData(orderId, orderPrice, new TrackingClient.ResultCallback() {
                    @Override
                    public void onResult(String message, int code) {
                        EventBus.getDefault().post(new EventArgs(24, message));
                    }
                });
            } else {
                DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 30),
                        HexDecryptUtils.decrypt(new byte[]{}, 100));
            }
        } catch (Throwable e) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 48),
                    HexDecryptUtils.decrypt(new byte[]{}, 143));
        }
    }


    public void checkOrderId(final String orderId) {
        PayFacade.getInstance().checkOrderId(orderId);
    }


    public void closeAccount() {
        AppSdkManager.getInstance().closeAccount();
    }


    /**
     * Hides the ad through AdDisplayManager. For one constant it also clears isOpenBanner. For two
     * other constants it resets bannerCount and cancels the pending message-1 retry, so a closed
     * banner is not reopened by the timer.
     */
    public void closeAd(String adType) {
        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
            this.isOpenBanner = false;
        }

        String title = HexDecryptUtils.decrypt(new byte[]{}, 125);
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 135) + this.isOpenBanner;
        DebugLog.logDebugMessage(title, message);

        AdDisplayManager.getInstance().hideAd(adType);


        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 19))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 161))) {
            this.bannerCount = 0;
            this.mHandler.removeMessages(1);
        }
    }


    public void closeAutoPos(final String adUnitId) {
        AutoPosBridge.closePosition(adUnitId);
    }


    /**
     * Dismisses a cached native ad on the UI thread. The natMap entry stays, so showMsgAD with the
     * same key shows the same object again.
     */
    public void closeMSGAD(final String adKey) {
        if (this.natMap != null && !this.natMap.isEmpty()) {
            BaseAd baseAd = (BaseAd) this.natMap.get(adKey);
            if (baseAd != null) {
                final AdInfo ad = baseAd.getController();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdDisplayManager.getInstance().dismissAd(ad);
                    }
                });
            }
        }
    }


    public String consumePayOrder(String orderId) {
        return PayFacade.getInstance().consumeOrderLocked(orderId);
    }


    /**
     * Calls a public method of this class by name through reflection. Each map supplies the
     * parameter Class under one fixed key and the argument under another. getMethod needs the
     * exact declared types, so an int parameter needs int.class, not Integer.class. Reflection
     * failures, and exceptions thrown inside the target (wrapped in InvocationTargetException),
     * are printed and give null; void methods also give null. The list itself must not be null.
     */
    public Object  doMethod(String methodName , List<Map> list){
        Integer size = list.size();
        Class[] types= new Class[0];
        Object[] params = new Object[0];
        try {
            if(size>0){
                types = new Class[size];
                params = new Object[size];
                for(int i=0;i<size;i++){
                    types[i] = (Class<?>) list.get(i).get(Base64DecryptUtils.decrypt(new byte[]{}, 143));
                    params[i] = list.get(i).get(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                }
            }
            // Lookup covers public methods only, including the inherited ones; overloads such as
            // orderPay are told apart by the types array alone.
            Method method = this.getClass().getMethod(methodName,types);
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 128),
                    Base64DecryptUtils.decrypt(new byte[]{}, 177) + method.getName());
            return method.invoke(this,params);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }


    public void downloadApp(final String url) {
        AppSdkManager.getInstance().startDownload(url);
    }


    public void exposure(final String adUnit, final String outId) {
        TrackingBridge.reportExposure(adUnit, outId);
    }


    public void failLevel(String levelName, String score) {
        AnalyticsHub.getInstance().failLevel(levelName, score);
    }


    public void finishLevel(String levelName, String score) {
        AnalyticsHub.getInstance().finishLevel(levelName, score);
    }


    /**
     * Asks UpdateManager for an auth code; the missing-instance case and any Throwable are logged
     * only.
     */
    public void gameHolidays() {
        try {
            UpdateManager client = UpdateManager.getInstance();
            Log.v(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 18));
            if (client != null) {
                client.requestAuthCode();
            } else {
                DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 148),
                        HexDecryptUtils.decrypt(new byte[]{}, 102));
            }
        } catch (Throwable e) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 181),
                    Base64DecryptUtils.decrypt(new byte[]{}, 119));
        }
    }


    public void gameSystemBind(String account, String groupId, String guild, String platform, String operator, int bindType) {
        AppSdkManager.getInstance().bindSystemAccount(account, groupId, guild, platform, operator, bindType);
    }


    /**
     * Sends the login report to AppSdkManager. Extras become a JSON string with one substring
     * replaced, and null extras become "".
     */
    public void gameSystemLogin(int loginType, String accountId, String nickName, String serverId, String roleId, int level, int vipLevel, int gender, int age, HashMap<String, String> extras, String token, String channel, String version) {
        String extraJson = "";
        if (extras != null) {
            JSONObject json = new JSONObject(extras);
            extraJson = json.toString();
            extraJson = extraJson.replace(HexDecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 64));
        }

        if (SplashConfig.getInstance().isShowLogo()) {
            // The stored value replaces the given token.
            String storedToken = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 174), "");
            AppSdkManager.getInstance().loginSystem(loginType, accountId, nickName, serverId, roleId, level, vipLevel, gender, age, extraJson, storedToken, channel, version);
        } else {
            AppSdkManager.getInstance().loginSystem(loginType, accountId, nickName, serverId, roleId, level, vipLevel, gender, age, extraJson, token, channel, version);
        }
    }


    /**
     * Turns extras into a JSON string, runs the replacements on content and remark, then forwards.
     * content and remark must be non-null, since replace is called on them.
     */
    public void gameSystemReport(int reportType, String roleName, int level, int vipLevel, int power, HashMap<String, String> extras, String content, String remark) {
        String extraJson = "";
        if (extras != null) {
            JSONObject json = new JSONObject(extras);
            extraJson = json.toString();
            extraJson = extraJson.replace(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 113));
        }

        String contentText = content;
        if (content != "") {
            contentText = content.replace(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 172));
        }

        String remarkText = remark;
        if (remark != "") {
            remarkText = remark.replace(HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 248));
        }

        AppSdkManager.getInstance().reportSystem(reportType, roleName, level, vipLevel, power, extraJson, contentText, remarkText);
    }

    //获取角色等级
    public void getAccountLevel() {
        // Expects ServiceRegistry.locationService to be registered; it is dereferenced without a
        // check. Each level the listener reports is posted as event 28.
        ServiceRegistry.locationService.setListener(new EventListener() {
            @Override
            public void onEvent(String accountLevel) {
                EventBus.getDefault().post(new EventArgs(28, accountLevel));
            }
        });
    }

    public String getAdPositionParam(String carrierName, String location) {
        return AdPositionBridge.resolveAdParam(carrierName, location);
    }

    public String getAndroidId() {

      return AppSettings.getAndroidId();
    }

    public String getAppKey() {

      return AppSettings.getAppSecret();
    }

    public String getAppName() {

        return AppSettings.getAppName();
    }

    public String getAppid() {

        return AppSettings.getAppId();
    }

    /**
     * Reads an asset through the activity context from AppSdkManager and returns its text.
     */
    public String getAssetsFileData(String url) {

        return AssetLoader.readFileContent(app.core.AppSdkManager.getInstance().getActivityContext(), url);
    }

    /**
     * True only when the setting is non-empty and equals a fixed constant; a missing setting gives
     * false.
     */
    public boolean getAuditSwitch() {
         final String switchKey = Base64DecryptUtils.decrypt(new byte[]{},6);
         final String VALUE = SettingsReader.readSetting(switchKey);
         if(!TextUtils.isEmpty(VALUE))
         {
             return VALUE.equals(HexDecryptUtils.decrypt(new byte[]{},240));
         }
        return false;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public String getAutoSceneName() {
        return sceneName;
    }

    /**
     * Finds an ad id for the carrier, retrying qmixey.getAdSettings with its last argument changed
     * from 0 to 1 when the first lookup is empty. The ad's size type picks a height: 1 gives 80
     * dp, 2 gives 100, 3 gives 120, 4 gives 150, and anything else 50. DensityUtils.dipToPx
     * converts that value. The result is 0 when no id or no AdInfo is found.
     */
    public int getBannerHeight(String carrierName) {
        int height = 0;
        String adId = qmixey.getAdSettings(carrierName,0,0,0,0,0);
        if (adId == null || adId.length() <= 0) {

            adId = qmixey.getAdSettings(carrierName,0,0,0,0,1);
        }

        if (adId != null && adId.length() > 0) {
            AdInfo adInfo = HandlerRegistry.getInstance().getAdById(adId);
            if (adInfo != null) {
                switch (adInfo.getSizeType()) {
                    case 1:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 80.0F);
                        break;
                    case 2:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 100.0F);
                        break;
                    case 3:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 120.0F);
                        break;
                    case 4:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 150.0F);
                        break;
                    default:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 50.0F);
                }
            }
        }

        return height;
    }

    public void getBlackConfig(String packageName){
        AppSdkManager.getInstance().loadBlackConfig(packageName);
    }

    public String getBuyChannel() {

        return AppSettings.getBuyChannel();
    }

    public String getBuyUserId() {

        return AppSettings.getBuyUserId();
    }

    public void getCashConfig(){
        BalanceReporter.loadCashConfig();
    }

    /**
     * When the channel contains a fixed marker, a fixed replacement value is returned instead.
     * AppSettings.getChannel() must not return null here.
     */
    public String getChannel() {

        final String CHANNEL = AppSettings.getChannel();
        return CHANNEL.contains(HexDecryptUtils.decrypt(new byte[]{},208)) ? Base64DecryptUtils.decrypt(new byte[]{},160) : CHANNEL;
    }

    public int getChargeStatus() {

        return AppSettings.getChargingState();
    }

    /**
     * Does nothing unless onCreate found the red-packet module.
     */
    public void  getChatList(){
        if (isRedPacketModuleExist){
            ServiceRegistry.hbGroupManager.loadChatList();
        }
    }

    public String getCity() {
        return IpCityLocator.getInstance().getCity();
    }

    public String getConfigValue(final String configKey) {

        return AppSdkManager.getInstance().readConfigValue(configKey);
    }

    public String getConfigVigameValue(String key) {
        return SplashConfig.getInstance().getExtra(key);
    }

    /**
     * True unless the SplashConfig extra equals a fixed constant; getExtra must return a non-null
     * string for this key.
     */
    public boolean getConsumeOrderSwitch(){
        final String switchKey = HexDecryptUtils.decrypt(new byte[]{},113);
        final String compareValue = Base64DecryptUtils.decrypt(new byte[]{},40);
        return !SplashConfig.getInstance().getExtra(switchKey).equals(compareValue);
    }

    public int getCurBatteryLev() {
        return AppSettings.getBatteryLevel();
    }

    public String getCustomSwitch(String key) {
        return SettingsReader.readSetting(key);
    }

    /**
     * Returns the stored map itself, so a caller's changes show up in later getLaunchOption
     * results.
     */
    public HashMap<String, String> getDeeplinkParams() {
        return mDeeplinkParams;
    }

    /**
     * Raw XML of the default fee config, or "" when none is loaded.
     */
    public String getDefaultFeeInfo() {
        final XmlConfigReader feeInfoModel = PayFacade.getInstance().getDefaultFeeInfo();
        if (feeInfoModel != null) {

            return feeInfoModel.getRawXml();
        } else {

            return "";
        }
    }

    /**
     * Description of the default-config entry for TradeId; "" when no config is loaded or the id
     * has no entry.
     */
    public String getDefaultFeeItem(int TradeId) {
        final XmlConfigReader feeInfoModel = PayFacade.getInstance().getDefaultFeeInfo();
        if (feeInfoModel != null) {
            final XmlConfigReader.Entry entry = feeInfoModel.findEntry(TradeId);
            if (entry != null) {

                return entry.describe();
            } else {

                return "";
            }
        } else {

            return "";
        }
    }

    public int getDefaultPayType() {

       return PayFacade.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String configPlan) {

         app.config.ReportUploader.upload(configPlan);
    }

    public String getDnid() {
        return AppSettings.getDnid();
    }

    public long getElapsedRealtime() {
        return AppSettings.getElapsedRealtime();
    }

    /**
     * Same as getDefaultFeeInfo, but reads the fee config for the given type.
     */
    public String getFeeInfoByType(int type) {
        final XmlConfigReader feeInfoModel = PayFacade.getInstance().getFeeInfo(type);
        if (feeInfoModel != null) {
            return feeInfoModel.getRawXml();
        } else {
            return "";
        }
    }

    /**
     * Entry description for tradeId in the fee config of the given type, with "" for either
     * missing level.
     */
    public String getFeeItemByTypeAndId(int type, int tradeId) {
        final XmlConfigReader feeInfoModel = PayFacade.getInstance().getFeeInfo(type);
        if (feeInfoModel != null) {
                final XmlConfigReader.Entry entry = feeInfoModel.findEntry(tradeId);
            if (entry != null) {
                return entry.describe();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public void  getGameNoticeConfig() {
        AppSdkManager.getInstance().loadGameNotice();
    }

    public void   getHbGroupMsg(int chatId, String msgTime){
        if (isRedPacketModuleExist){
            ServiceRegistry.hbGroupManager.fetchGroupMsg(chatId, msgTime);
        }
    }

    /**
     * Reads an int with default 0. setHideAdFlag writes it with putInt2.
     */
    public int getHideAdFlag()
    {
        final String prefsName = Base64DecryptUtils.decrypt(new byte[]{},71);
        final String prefsKey = HexDecryptUtils.decrypt(new byte[]{},175);
        return PrefsUtils.getInt(prefsName, prefsKey, 0);
    }

    public String getImei() {
        return AppSettings.getImei();
    }

    public String getImsi() {
        return AppSettings.getImsi();
    }

    /**
     * Forwards to dataService.onPause when a data plugin is registered.
     */
    public void getIntegralData() {
        if(ServiceRegistry.dataService != null)
            ServiceRegistry.dataService.onPause();
    }

    public void getInviteDevoteList(int pageNo, int pageSize) {
        InviteApi.fetchInviteDevoteList(pageNo, pageSize);
    }

    public void getInviteDrawList(int pageNo, int pageSize) {
        InviteApi.fetchInviteDrawList(pageNo, pageSize);
    }

    public void getInviteInfo() {
        InviteApi.fetchInviteInfo();
    }

    public String getIp() {
        return IpCityLocator.getInstance().getIp();
    }

    public int getIsHarmonyOs() {

        return AppSettings.getHarmonyOsFlag();
    }

    public boolean getKeyEnable() {

        return keyEnabled;
    }

    /**
     * "" when no deeplink parameters were set; otherwise the map serialized as a JSON object.
     */
    public String getLaunchOption() {
        if(mDeeplinkParams == null)
        {
            return "";
        }
        return new JSONObject(mDeeplinkParams).toString();
    }

    /**
     * Stores the listener, then asks for the login notice. The answer comes back through the
     * notice listener installed in setJniCallBack, which calls CallNoticeConfigListener, so init
     * must have run for this listener to fire.
     */
    public void getLoginNoticeConfig(NoticeConfigListener noticeConfigListener) {
        this.noticeConfigListener = noticeConfigListener;
        AppSdkManager.getInstance().loadLoginNotice();
    }

    /**
     * These order helpers call eventService, and the V3 versions call fileService; each does
     * nothing when its plugin is absent.
     */
    public void getLostOrderData() {
        if(ServiceRegistry.eventService != null)
            ServiceRegistry.eventService.onFinish();
    }

    public void getLostOrderDataV3() {
        if(ServiceRegistry.fileService != null)
            ServiceRegistry.fileService.onFinish();
    }

    public String getLsn() {

        return AppSettings.getLsn();
    }

    public void getMailConfig(String mailKey){AppSdkManager.getInstance().loadMailConfig(mailKey);}

    public int getMarketType() {

        return PayFacade.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AppSettings.getMusicVolume();
    }

    /**
     * Creates an ad handler for the carrier, caches it in natMap under carrierName, and returns
     * JSON with its link, id, title and description. Returns "" when no ad can be created. Calling
     * it again replaces the cached object.
     */
    public String getNativeData(String carrierName) {
        final Map<String, Object> params = new HashMap<>();
        final BaseAd ad = MessageDispatcher.instance().createHandler(carrierName);
        if(ad != null){
            final AdInfo adInfo = ad.getController();
            params.put(Base64DecryptUtils.decrypt(new byte[]{},34), adInfo.getAdLink());
            params.put(Base64DecryptUtils.decrypt(new byte[]{},18), ad.getAdId());
            params.put(Base64DecryptUtils.decrypt(new byte[]{},100), ad.getAdTitle());
            params.put(HexDecryptUtils.decrypt(new byte[]{},140), ad.getAdDesc());

            final JSONObject paramsObj = new JSONObject(params);

            natMap.put(carrierName, ad);
            return paramsObj.toString();
        }

        return "";
    }

    public int getNetState() {

        return AppSettings.getNetworkType();
    }

    /**
     * Posts event 18 without a value; the stored node info is read through getAutoNodeInfo.
     */
    public void getNodeInfo() {

        final EventArgs args = new EventArgs(18);
        EventBus.getDefault().post(args);
    }

    public String getOaid() {
        return AppSettings.getOaid();
    }

    /**
     * Needs context set. Returns the device's OpenGL ES version string from ConfigurationInfo,
     * such as "3.0".
     */
    public String getOpenGLVersion(){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{},197));
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // 获取OpenGL ES的版本号
        return configurationInfo.getGlEsVersion();
    }

    public void  getOrderData(String price){
        if(ServiceRegistry.eventService != null)
            ServiceRegistry.eventService.setTag(price);
    }
    public void  getOrderDataV3(String price){
        if(ServiceRegistry.fileService != null)
            ServiceRegistry.fileService.onMessage(price);
    }

    public String getPkgName() {
        return AppSettings.getPackageName();
    }

    public String getPrjid() {
        return AppSettings.getProjectId();
    }

    public void getProdouctData() {
        if(ServiceRegistry.eventService != null)
            ServiceRegistry.eventService.onPause();
    }

    public void getProdouctDataV3() {
        if(ServiceRegistry.fileService != null)
            ServiceRegistry.fileService.onPause();
    }

    /**
     * Defaults to 3 when no alarm plugin is registered; getSurveyResState uses the same default.
     */
    public int getQuestionResState() {
        int status = 3;
        if(ServiceRegistry.alarmService != null)
            status = ServiceRegistry.alarmService.getStatus();
        return status;
    }

    public void getQuestionWinConfig(){
        if(ServiceRegistry.alarmService != null)
            ServiceRegistry.alarmService.onResume();
    }

    public String getRedPacketSwitch(){
        final String switchKey = Base64DecryptUtils.decrypt(new byte[]{},240);
        return SettingsReader.readSetting(switchKey);

    }
    public void getReportUserData(){
        AppSdkManager.getInstance().reportUserData();
    }

    /**
     * Posts event 9 without a value; the stored scene name is read through getAutoSceneName.
     */
    public void getSceneName() {

        final EventArgs args = new EventArgs(9);
        EventBus.getDefault().post(args);
  }
    /**
     * Last PayParams from either the pay or the restore callback in initPay. It is written before
     * the result code is checked, so showPayFailDialog uses the latest order even after a success.
     */
    private PayParams mPayParams;

    public interface UserInfoListener {
        void onResult(boolean success, String info);
    }

    /**
     * Returns "" when SignUtil throws.
     */
    public String getSignature() {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 249));
        try {
            String signature = SignUtil.getSign();
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 105) + signature);
            return signature;
        } catch (Exception e) {
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 53) + e.toString());
            return "";
        }
    }

    /**
     * Reads the stream in 512-byte chunks until read returns -1, appending each chunk as a String.
     * The stream is not closed here. An IOException partway through returns the text read so far.
     */
    public String getStrFromBufferInputSteam(BufferedInputStream stream) {
        if (stream == null) {
            return "";
        }
        byte[] buffer = new byte[512];
        StringBuilder builder = new StringBuilder();
        try {
            int read;
            // reads until the end of the stream
            do {
                read = stream.read(buffer);
                if (read > 0) {
                    builder.append(new String(buffer, 0, read));
                }
            } while (read != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Defaults to 3 when no survey plugin is registered.
     */
    public int getSurveyResState() {
        StateController surveyService = ServiceRegistry.surveyService;
        if (surveyService != null) {
            return surveyService.getState();
        }
        return 3;
    }

    public void getSurveyVerForNet() {
        StateController surveyService = ServiceRegistry.surveyService;
        if (surveyService != null) {
            surveyService.requestSurveyVersion();
        }
    }

    public void getSurveyWinConfig() {
        StateController surveyService = ServiceRegistry.surveyService;
        if (surveyService != null) {
            surveyService.requestWinConfig();
        }
    }

    public String getTasksActvitys() {
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 181), "");
    }

    public String getUnshippedOrderList() {
        return PayFacade.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        PayFacade.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return com.update.UpdateManager.getUpdateInfo();
    }

    /**
     * In offline mode it answers synchronously with success and the stored string wrapped in a
     * one-key JSON object. Otherwise AgentManager answers later: success means status code 0, the
     * loaded params become the JSON, and a null result gives false with "".
     */
    public void getUserInfo(int type, UserInfoListener listener) {
        if (AccountManager.getInstance().isOfflineMode()) {
            String info = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 176), "");
            HashMap map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 201), info);
            if (listener != null) {
                listener.onResult(true, new JSONObject(map).toString());
            }
            return;
        }
        AgentManager.getInstance().updateUserInfo(type, new ResultCallback() {
            @Override
            public void onResult(ParamStore result) {
                UserInfoListener userInfoListener = listener;
                if (userInfoListener != null) {
                    if (result != null) {
                        HashMap<String, String> info = new HashMap<>();
                        result.loadParams(info);
                        userInfoListener.onResult(result.getStatusCode() == 0, new JSONObject(info).toString());
                        return;
                    }
                    userInfoListener.onResult(false, "");
                }
            }
        });
    }

    public void getUserSysInfo(String info) {
        if (isRedPacketModuleExist) {
            ServiceRegistry.redPacketService.getUserSysInfo(info);
        }
    }

    public String getUuid() {
        return AppSettings.getUuid();
    }

    public void getVerForNet() {
        LoaderPlugin versionService = ServiceRegistry.versionService;
        if (versionService != null) {
            versionService.requestVersion();
        }
    }

    public String getVerName() {
        return AppSettings.getVersionName();
    }

    public int getVideoLimitOpenNum() {
        return AdControl.getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type) {
        if (isRedPacketModuleExist) {
            ServiceRegistry.redPacketService.getWeChatInfo(type);
        }
    }

    public String getWifiSSID() {
        return AppSettings.getWifiSsid();
    }

    public String getXyxConfigString() {
        String paramJSON = ChargeRequest.getInstance().getConfigString();
        return paramJSON;
    }

    /**
     * Needs context set.
     */
    public boolean grantedPermission(String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    public void hideUpdateWin() {
        com.update.UpdateManager.hideUpdateWin();
    }

    /**
     * Encodes the id number with IdCardValidator and returns true only when the result equals one
     * fixed constant exactly.
     */
    public boolean identityCardVerification(String idNum) {
        String md5 = IdCardValidator.encodeIdCard(idNum);

        String checkMd5 = Base64DecryptUtils.decrypt(new byte[]{}, 155);

        if (!md5.equals(checkMd5))
            return false;

        return true;
    }

    /**
     * Runs once: the isInit check returns on later calls. Debug mode comes from FLAG_DEBUGGABLE
     * and selects the test server. The listeners are installed before SdkBootstrap.initWithConfig
     * and startAll, and the push, launch, splash, QbSdk and notice steps follow.
     */
    public void init() {
        if (isInit)
            return;
        // Set before any other work, so a call that re-enters init during startup returns at once.
        isInit = true;

        boolean debug;

        try {
            if ((context.getApplicationInfo() != null) && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0))
                debug = true;
            else
                debug = false;
        } catch (Exception e) {
            // A failure reading the application info selects the test server. A null context ends
            // up here too, as a NullPointerException.
            debug = true;
        }

        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 242));
        AppSettings.zXgncCstDvvYFXy();

        setIntegralCallBack();

        setAdCallback();

        setJniCallBack();

        setSurveyCallBack();

        setSurveyProductCallBack();

        ReportConfig.Builder builder = new ReportConfig.Builder();

        builder.disableDeviceInfo();

        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 104) + debug);
        builder.setTestServer(debug);
        builder.disableLog();
        ReportConfig config = builder.build();
        SdkBootstrap.initWithConfig(context, config);
        // initPay installs the pay, restore and unshipped callbacks before AdControl and
        // AppSdkManager.startAll run.
        initPay();

        AdControl.setEnabled(true);
        AppSdkManager.getInstance().startAll();
        IpCityLocator.getInstance().loadIpCity();

        initAppLaunch(this.context);
        initOppoPush(this.context);
        initVivoPush(this.context);
        startSplash();
        this.initQbSdk(this.context);
        this.initNotice();
    }

    /**
     * Must be called before init and before any method that reads context.
     */
    public void initContext(Context context) {
        this.context = context;
    }

    public void initGameConfig(int startId) {
        AppSdkManager.getInstance().setGameId(startId);
    }

    /**
     * Installs the exit, pay result, restore and unshipped callbacks on the pay layer. Result code
     * 0 maps to report type 1, code 1 to type 2 and code 2 to type 3. Other codes are neither
     * reported nor posted. The last reportPayResult argument is 0 for normal payments and 1 for
     * restores.
     */
    public void initPay() {
        PayFacade.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.this.applicationExit();
            }
        });
        PayFacade.getInstance().setPayResultCallback(new PayService.PayCallback() {
            @Override
            public void onPayResult(PayParams params) {
                int payId = params.getPayId();
                String payName = params.getPayName();
                String orderId = params.getOrderId();
                GameSdkBridge.this.mPayParams = params;
                int resultCode = params.getResultCode();
                // Example: resultCode 1 calls reportPayResult(orderId, price, 2, 0) and posts
                // event 11 with the failure text, payId, payName and orderId. The price goes in as
                // reportPayResult's second argument.
                if (resultCode != 0) {
                    if (resultCode != 1) {
                        if (resultCode == 2) {
                            GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 3, 0);
                            EventBus.getDefault().post(new EventArgs(11, Base64DecryptUtils.decrypt(new byte[]{}, 135), payId, payName, orderId));
                        }
                    } else {
                        GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 2, 0);
                        EventBus.getDefault().post(new EventArgs(11, HexDecryptUtils.decrypt(new byte[]{}, 81), payId, payName, orderId));
                    }
                } else {
                    GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 1, 0);
                    EventBus.getDefault().post(new EventArgs(11, Base64DecryptUtils.decrypt(new byte[]{}, 150), payId, payName, orderId));
                }
            }

            @Override
            public void onPayError(PayError error) {}
        });
        // Same mapping as the pay callback, but with 1 as the last reportPayResult argument. A
        // successful restore also checks a stored order list.
        PayService.getInstance().setRestoreCallback(new PayService.RestoreCallback() {
            @Override
            public void onPayResult(PayParams params) {
                int payId = params.getPayId();
                String payName = params.getPayName();
                String orderId = params.getOrderId();
                GameSdkBridge.this.mPayParams = params;
                int resultCode = params.getResultCode();
                if (resultCode != 0) {
                    if (resultCode != 1) {
                        if (resultCode == 2) {
                            GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 3, 1);
                            EventBus.getDefault().post(new EventArgs(11, Base64DecryptUtils.decrypt(new byte[]{}, 183), payId, payName, orderId));
                        }
                    } else {
                        GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 2, 1);
                        EventBus.getDefault().post(new EventArgs(11, HexDecryptUtils.decrypt(new byte[]{}, 122), payId, payName, orderId));
                    }
                } else {
                    GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 1, 1);
                    String storedOrders = PrefsUtils.getString(HexDecryptUtils.decrypt(new byte[]{}, 211),
                            HexDecryptUtils.decrypt(new byte[]{}, 157), "");
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 22),
                            HexDecryptUtils.decrypt(new byte[]{}, 121) + storedOrders
                            + HexDecryptUtils.decrypt(new byte[]{}, 238) + orderId);
                    // orders already in the stored list go through TJChargeResult instead of an event
                    if (storedOrders.contains(orderId)) {
                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 99));
                        GameSdkBridge.this.TJChargeResult(orderId);
                        return;
                    }
                    EventBus.getDefault().post(new EventArgs(11, Base64DecryptUtils.decrypt(new byte[]{}, 166), payId, payName, orderId));
                }
            }
        });
        PayFacade.getInstance().setUnshippedCallback(new PayFacade.UnshippedCallback() {
            @Override
            public void onResult(int code, String orders) {
                // Posts event 26 with the code turned to text and the order list string.
                EventBus.getDefault().post(new EventArgs(26, "" + code, orders));
            }
        });
    }

    /**
     * Attaches the context to the QbSdk plugin when it is registered.
     */
    public void initQbSdk(Context context) {
        ContextHandler qbSdkService = ServiceRegistry.qbSdkService;
        if (qbSdkService != null) {
            qbSdkService.attach(context);
        }
    }

    /**
     * The invite methods from here on hand their arguments straight to the static InviteApi calls.
     */
    public void inviteADReport(int type) {
        InviteApi.adReport(type);
    }

    public void inviteBindWX(String s, String s1, String s2, String s3) {
        InviteApi.bindWx(s, s1, s2, s3);
    }

    public void inviteGetRankInfo() {
        InviteApi.getRankInfo();
    }

    public void inviteLogin() {
        InviteApi.login();
    }

    public void invitePassReport(int level) {
        InviteApi.passReport(level);
    }

    public void inviteShare() {
        InviteApi.share();
    }

    public void inviteVisit() {
        InviteApi.visit();
    }

    public void inviteWithDraw(int type, float amount) {
        InviteApi.withDraw(type, amount);
    }

    public boolean isAdBeOpenInLevel(String adType, int level) {
        return AdControl.isOpenInLevel(adType, level);
    }

    /**
     * One fixed ad type is reported ready without asking the cache; every other type is checked in
     * CacheHandler.
     */
    public boolean isAdReady(String adType) {
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 129)))
            return true;

        return CacheHandler.getInstance().isReady(adType);
    }

    public boolean isAdTypeExist(String adType) {
        return AdControl.hasAdType(adType);
    }

    /**
     * The type must parse as an integer. For example, "12" looks up entry 12 in the default fee
     * config, while "abc" returns false before any lookup. It also returns false when no config is
     * loaded.
     */
    public boolean isBillingPointExist(String type) {
        boolean vaild = false;
        try {
            Integer.valueOf(type);
        } catch (Exception e) {
            return vaild;
        }

        XmlConfigReader defaultFeeInfo = PayFacade.getInstance().getDefaultFeeInfo();
        if (defaultFeeInfo != null && defaultFeeInfo.findEntry(Integer.parseInt(type)) != null) {
            vaild = true;
        }
        return vaild;
    }
    /**
     * 配置广告回调
     */
    public void setAdCallback() {
        // Installs four listeners: the QmixeyBridge config listener, the AdManager2 event
        // listener, the AdManager2 preload callback, and the one-shot refresh scheduled at the
        // end.
        QmixeyBridge.setListener(new QmixeyBridge.Listener() {

            @Override
            public void onLoaded() {
                DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 243),
                        HexDecryptUtils.decrypt(new byte[]{}, 33));
                DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 81),
                        HexDecryptUtils.decrypt(new byte[]{}, 134) + isOpenBanner);
                // The ad config has loaded, so adConfigLoaded refreshes ads and replays a banner
                // request that arrived earlier.
                adConfigLoaded();
            }

            @Override
            public void onEvent(int event) {
                DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 57),
                        HexDecryptUtils.decrypt(new byte[]{}, 93) + event);
            }
        });
        AdManager2.getInstance().setAdListener(new AdManager2.AdListener() {

            // A matching action closes the ad through closeAd, using its id as the type. Every
            // non-null event is forwarded as a TrackingEvent with 0 and 0 in the two numeric
            // slots.
            @Override
            public void onAdEvent(AdInfo adInfo) {
                if (null == adInfo) {
                    return;
                }

                DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 81),
                        Base64DecryptUtils.decrypt(new byte[]{}, 52) + adInfo.getAction());

                if (adInfo.getAction().equals(Base64DecryptUtils.decrypt(new byte[]{}, 48))) {
                    closeAd(adInfo.getAdId());
                }

                TrackingEvent event = new TrackingEvent(adInfo.getAdId(), adInfo.getPosition(), adInfo.getAdUnit(),
                        adInfo.getSource(), adInfo.getChannel(), adInfo.getAction(), 0, 0, adInfo.getExtra(),
                        adInfo.getExt(), adInfo.isHidden());

                EventBus.getDefault().post(event);
            }

            // Banner and non-banner details use the same fields, but the fixed second-to-last
            // numeric value is 0 for banners and 1 for others. The hidden flag is written as 0
            // when hidden and 1 when visible. The non-banner path also reads adRequestInfo, so
            // that argument must not be null there.
            @Override
            public void onAdDetail(AdInfo adInfo, AdType adType, AdRequestInfo adRequestInfo) {
                if (null == adInfo) {
                    return;
                }

                DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 11),
                        HexDecryptUtils.decrypt(new byte[]{}, 111)
                                + adInfo.getSlotName()
                                + HexDecryptUtils.decrypt(new byte[]{}, 54)
                                + adInfo.getAdId()
                                + HexDecryptUtils.decrypt(new byte[]{}, 77)
                                + adType);


                if (adType == AdType.BANNER) {
                    if (adInfo.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 216))
                            || adInfo.getAction().equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
                        closeBanner();
                    }

                    Map<String, Object> bannerSuccessValue = new HashMap<>();
                    bannerSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 104), adInfo.getAdId());
                    bannerSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 0), adInfo.getPosition());
                    bannerSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), adInfo.getAdUnit());
                    bannerSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 241), adInfo.getSource());
                    bannerSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), adInfo.getChannel());
                    bannerSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), adInfo.getAction());
                    bannerSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), 0);
                    bannerSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 168), 3);
                    bannerSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), adInfo.getExtra());
                    bannerSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 236), adInfo.getExt());
                    bannerSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), adInfo.isHidden() ? 0 : 1);
                    bannerSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 247), adInfo.getSessionId());

                    TrackingEvent event = new TrackingEvent(bannerSuccessValue);
                    EventBus.getDefault().post(event);
                } else {
                    Map<String, Object> adSuccessValue = new HashMap<>();
                    adSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), adInfo.getAdId());
                    adSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 100), adInfo.getPosition());
                    adSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 52), adInfo.getAdUnit());
                    adSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 37), adInfo.getSource());
                    adSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), adInfo.getChannel());
                    adSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), adInfo.getAction());
                    adSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 24), 1);
                    adSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 99), 3);
                    adSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 11), adInfo.getExtra());
                    adSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), adInfo.getExt());
                    adSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 185), adInfo.isHidden() ? 0 : 1);
                    adSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), adInfo.getSessionId());

                    TrackingEvent event = new TrackingEvent(adSuccessValue);
                    event.setLabel(adRequestInfo.getToken());
                    EventBus.getDefault().post(event);
                }
            }

            // Same fields as onAdEvent, but with 2 in the second numeric slot.
            @Override
            public void onAdTrack(AdInfo adInfo) {
                if (null == adInfo) {
                    return;
                }

                TrackingEvent event = new TrackingEvent(adInfo.getAdId(), adInfo.getPosition(), adInfo.getAdUnit(),
                        adInfo.getSource(), adInfo.getChannel(), adInfo.getAction(), 0, 2, adInfo.getExtra(),
                        adInfo.getExt(), adInfo.isHidden());

                EventBus.getDefault().post(event);
            }

            // Acts only on close events for two actions. A pending banner is retried at once
            // through message 1. For one of the two actions, when the ad matches a cached native
            // ad, its details are posted as event 21 and its natMap entry is removed by ad id.
            @Override
            public void onAdStatus(AdInfo adInfo, int eventType) {
                // 广告关闭时的处理
                if (null == adInfo) {
                    return;
                }

                DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 25),
                        HexDecryptUtils.decrypt(new byte[]{}, 108) + eventType
                                + HexDecryptUtils.decrypt(new byte[]{}, 162) + adInfo.getAction()
                                + Base64DecryptUtils.decrypt(new byte[]{}, 15) + adInfo);

                if (eventType == AdInfo.EVENT_CLOSE &&
                        (adInfo.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 78)) || adInfo.getAction()
                                .equals(Base64DecryptUtils.decrypt(new byte[]{}, 246)))) {
                    if (bannerCount > 0) {
                        mHandler.sendEmptyMessage(1);
                    }

                    if (adInfo.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 87)) && isSameAdParam(adInfo)) {
                        Map<String, Object> fullSuccessValue = new HashMap<>();
                        fullSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 160), adInfo.getAdId());
                        fullSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), adInfo.getPosition());
                        fullSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 133), adInfo.getAdUnit());
                        fullSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 106), adInfo.getSource());
                        fullSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 239), adInfo.getChannel());
                        fullSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), adInfo.getAction());
                        fullSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), 0);
                        fullSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 195), 3);
                        fullSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), adInfo.getExtra());
                        fullSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 243), adInfo.getExt());
                        fullSuccessValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), adInfo.isHidden() ? 0 : 1);
                        fullSuccessValue.put(HexDecryptUtils.decrypt(new byte[]{}, 217), adInfo.getSessionId());

                        TrackingEvent event = new TrackingEvent(fullSuccessValue);

                        natMap.remove(adInfo.getAdId());

                        EventBus.getDefault().post(new EventArgs(21, event.toString()));
                    }
                }
            }
        });
        // Each preload outcome is posted as event 25 with two strings; for errors the second
        // string is the error code as text.
        AdManager2.getInstance().setCallback(new AdManager2.AdCallback() {

            @Override
            public void onAdPreload() {
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                        HexDecryptUtils.decrypt(new byte[]{}, 129));
                EventBus.getDefault().post(new EventArgs(25,
                        HexDecryptUtils.decrypt(new byte[]{}, 134),
                        Base64DecryptUtils.decrypt(new byte[]{}, 35)));
            }

            @Override
            public void onAdPreloadFailed() {
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 50),
                        Base64DecryptUtils.decrypt(new byte[]{}, 196));
                EventBus.getDefault().post(new EventArgs(25,
                        HexDecryptUtils.decrypt(new byte[]{}, 54),
                        HexDecryptUtils.decrypt(new byte[]{}, 153)));
            }

            @Override
            public void onAdError(int errorCode) {
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 12),
                        HexDecryptUtils.decrypt(new byte[]{}, 86) + errorCode);
                EventBus.getDefault().post(new EventArgs(25,
                        Base64DecryptUtils.decrypt(new byte[]{}, 118),
                        "" + errorCode));
            }

            @Override
            public void onAdShow() {
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 251),
                        HexDecryptUtils.decrypt(new byte[]{}, 65));
                EventBus.getDefault().post(new EventArgs(25,
                        Base64DecryptUtils.decrypt(new byte[]{}, 90),
                        Base64DecryptUtils.decrypt(new byte[]{}, 125)));
            }
        });
        // Queues one refresh 3 s later, but only when AppSdkManager already has a handler.
        if (null != AppSdkManager.get().getHandler()) {
            mHandler.sendEmptyMessageDelayed(2, 3000L);
        }
    }

    /**
     * 强制关闭审核
     */
    public void setAuthForceClose(boolean isForceClose) {
        try {
            UpdateManager updateManager = UpdateManager.getInstance();
            if (updateManager != null) {
                updateManager.setPaused(isForceClose);
            } else {
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 110));
            }
        } catch (Throwable th) {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 169));
        }
    }

    /**
     * 设置公共参数
     */
    public void setCommonParameter(String parameter) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 80) + parameter);
        if (parameter == null || parameter.isEmpty()) {
            return;
        }
        HashMap<String, String> hashMapInfo = PrefsUtils.parseJsonMap(parameter);
        AnalyticsHub.getInstance().trackCommonParameter(hashMapInfo);
    }

    /**
     * 支付订单消费开关，当前仅记录日志
     */
    public void setConsumeOrderSwitch(boolean isConsumeOrderSwitch) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 121));
    }

    /***
     * 设置深度链接返回的参数
     */
    public void setDeeplinkParams(HashMap<String, String> params) {
        mDeeplinkParams = params;
    }

    /**
     *  设置服务器域名类型
     */
    public void setDomainType(int type) {
        BalanceReporter.setDomainType(type);
    }

    /**
     * sdk退出回调
     */
    public void setExitCallBack(ExitCallback callback) {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 153));
        exitCallBack = callback;
    }

    /**
     * 设置是否强制更新
     */
    public void setForceUpdate(boolean isForceUpdate) {
        TrackingBridge.setDebugMode(isForceUpdate);
    }

    /**
     * 设置游戏名称
     * @param name 游戏名称
     */
    public void setGameName(String name) {
        TrackingBridge.setGameName(name);
    }

    /**
     * 设置系统地址
     */
    public void setGameSystemUrl(String systemUrl) {
        AppSdkManager.getInstance().setSystemUrl(systemUrl);
    }

    /***
     * 设置隐藏第三方渠道广告标志
     */
    public void setHideAdFlag(int flag) {
        PrefsUtils.putInt2( Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 178), flag);
    }

    /**
     * 设置积分回调
     */
    public void setIntegralCallBack() {
        SessionPlugin dataService = ServiceRegistry.dataService;
        if (dataService != null) {
            dataService.setSession(new Session() {});
        }
    }

    /**
     * 设置JNI回调，结果通过EventBus分发
     */
    public void setJniCallBack() {
        ChargeRequest.getInstance().setCallback(new ChargeRequest.Callback() {

        });
        FlagDispatcher.getInstance().setListener(new FlagDispatcher.FlagListener() {
            @Override
            public void onFlag(boolean flag) {
                EventBus.getDefault().post(new EventArgs(27, flag));
            }
        });
        AppSdkManager.getInstance().setStatusListener(new TrackingBridge.StatusListener() {

            @Override
            public void onResponse(String status, int flag) {
                EventBus.getDefault().post(new EventArgs(4, status,flag));
            }
        });
        AppSdkManager.getInstance().setBalanceListener(new BalanceReporter.BalanceListener() {
            @Override
            public void onBalance(String status,int totalCoin,int remainCoin) {
                // The remaining coins come before the total here, which is the reverse of the
                // listener's parameter order.
                EventBus.getDefault().post(new EventArgs(5, remainCoin,totalCoin,status));
            }
        });
        AppSdkManager.getInstance().setLogListener(new NetCashApi.StatusListener() {
            @Override
            public void onLog(int type, String orderId, String data) {
                EventBus.getDefault().post(new EventArgs(7, type,orderId,data));
            }
        });
        AppSdkManager.getInstance().setLoadListener(new InviteApi.StatusListener() {
            @Override
            public void onLog(int type, String orderId, String data) {
                EventBus.getDefault().post(new EventArgs(8, type,orderId,data));
            }
        });
        AppSdkManager.getInstance().setEventListener(new TrackingBridge.LogListener() {
            @Override
            public void onLog(int type,String orderId,String data) {
                EventBus.getDefault().post(new EventArgs(12,type,orderId,data));
            }
        });
        AppSdkManager.getInstance().setAdListener(new NativeLogBridge.LogListener() {
            @Override
            public void onLog(int type,String orderId,String data) {
                EventBus.getDefault().post(new EventArgs(15,type,orderId,data));
            }
        });
        AppSdkManager.getInstance().setResponseListener(new TrackingBridge.ResponseListener() {
            @Override
            public void onResponse(String data) {
                EventBus.getDefault().post(new EventArgs(17,data));
            }
        });
        AppSdkManager.getInstance().setNoticeListener(new TrackingBridge.EventListener() {
            @Override
            public void onEvent(String orderId, int type, String data) {
                // The pending login-notice listener runs before event 23 is posted. orderId goes
                // in as the notice title and type as the result code, where 0 means success.
                GameSdkBridge.getInstance().CallNoticeConfigListener(orderId, type, data);
                EventBus.getDefault().post(new EventArgs(23, orderId, type, data));
            }
        });
       ReportUploader.setListener(new ReportUploader.ResultListener() {
           @Override
           public void onResult(String flag, String message, String data) {
               EventBus.getDefault().post(new EventArgs(14, message, flag, data));
           }
       });
        ActionPlugin actionService = ServiceRegistry.actionService;
        if (actionService != null) {
            actionService.setCallback(new PluginBase() {

            });
        }
        ProxyController timeoutService = ServiceRegistry.timeoutService;
        if (timeoutService != null) {
            timeoutService.setCallback(new PluginResult() {

            });
        }
    }

    /**
     * 延迟设置按键是否可用
     */
    public void setKeyEnable(boolean flag, long setKeyDelayTime) {
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 158) + flag + HexDecryptUtils.decrypt(new byte[]{}, 90) + keyEnabled);
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                keyEnabled = flag;
                DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 194) + keyEnabled);
            }
        }, setKeyDelayTime);
    }

    /**
     * 是否开启日志
     */
    public void setLogFlag(boolean enabled) {
        // Enabled maps to 1 and disabled to 0 for TrackingBridge.
        TrackingBridge.setLogEnabled(enabled ? 1 : 0);
    }

    /**
     * Event 19 is posted before the field is updated.
     */
    public void setNodeInfo(String nodeInfo) {
        EventBus.getDefault().post(new EventArgs(19, nodeInfo));
        this.nodeInfo = nodeInfo;
    }

    /**
     * 设置微信优先支付
     */
    public void setPayWxFirst() {
        // Writes 0; setPayZfbFirst writes 1.
        PrefsUtils.putInt2( Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 37), 0);
    }

    /**
     * 设置支付宝优先支付
     */
    public void setPayZfbFirst() {
        PrefsUtils.putInt2( HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 107), 1);
    }

    /**
     * 设置问卷调查
     */
    public void setQuestionnaire_survey(String sign, String str) {
        // Gives the alarm plugin an empty PluginHost, as setSurveyCallBack does.
        LoaderPlugin alarmService = ServiceRegistry.alarmService;
        if (alarmService != null) {
            alarmService.setHost(new PluginHost() {
            });
        }
    }

    /**
     * Event 10 is posted before the field is updated.
     */
    public void setSceneName(String sceneName) {
        EventBus.getDefault().post(new EventArgs(10, sceneName));
        this.sceneName = sceneName;
    }
    public interface BoolStringCallback {
        void onResult(boolean success, String message);
    }

    public void setSurveyCallBack() {
        LoaderPlugin alarmService = ServiceRegistry.alarmService;
        if (alarmService != null) {
            alarmService.setHost(new PluginHost() {
            });
        }
    }

    public void setSurveyProductCallBack() {
        // Gives the image plugin an empty PluginHost when one is registered.
        StateController imageService = ServiceRegistry.imageService;
        if (imageService != null) {
            imageService.setHost(new PluginHost() {
            });
        }
    }

    /**
     * 设置Tj参数
     */
    public void setTjParameter(String parameter) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 62) + parameter);
        AnalyticsHub.getInstance().trackCustomParameter(parameter);
    }

    /**
     * 设置跟踪参数，json格式，与已保存的参数合并
     * @param currentInfo 当前信息
     */
    public void setTrackArtifact(String currentInfo) {
        // currentInfo must be non-null. Example: stored {"a":"1","b":"2"} with current {"b":"3"}
        // merges to {"a":"1","b":"3"}, because the new map is added last. The merged JSON is
        // saved, then wrapped between two fixed strings and sent as a custom parameter.
        if (currentInfo.length()>0){
            String oProperties = PrefsUtils.getString(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 117), "");
            if (oProperties.length()>0){
                HashMap<String,String> currentMap = PrefsUtils.parseJsonMap(currentInfo);
                HashMap<String,String> oldMap = PrefsUtils.parseJsonMap(oProperties);
                Map<String, String> map = new HashMap<>();
                map.putAll(oldMap);
                map.putAll(currentMap);
                currentInfo = new JSONObject(map).toString();
            }
            PrefsUtils.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 154), currentInfo);
            String cheatStr = Base64DecryptUtils.decrypt(new byte[]{}, 92) + currentInfo + Base64DecryptUtils.decrypt(new byte[]{}, 181);
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 204)+cheatStr);
            AnalyticsHub.getInstance().trackCustomParameter(cheatStr);
        }
    }

    /**
     * 调用分享功能
     */
    public void share(HashMap<String, String> params) {
        AgentManager.getInstance().share(params);
    }

    /**
     * 震动
     */
    public void shockPhone() {
        // Needs context set; vibrates for 100 ms.
        Vibrator vibrator = (Vibrator) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 227));
        vibrator.vibrate(100L);
    }

    /**
     * 震动指定毫秒
     */
    public void shockPhoneTime(final long delaytime) {
        // Needs context set; vibrates for the given number of milliseconds.
        Vibrator vibrator = (Vibrator) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 81));
        vibrator.vibrate(delaytime);
    }

    /**
     * 展示广告，已缓存的广告直接展示
     */
    public void showMsgAD(final String logtag, final String delaytime) {
        // Restarts the 30 s refresh timer. An ad already cached under logtag is shown again.
        // Otherwise a new one is created, cached and shown. If creation fails, only the timer
        // restart happens.
        mHandler.sendEmptyMessage(0);
        if (null != natMap && !natMap.isEmpty() && natMap.get(logtag) != null) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    AdManager2.getInstance().showAd((BaseAd) natMap.get(logtag), delaytime);
                }
            });
        } else {
            BaseAd adItem = MessageDispatcher.instance().createHandler(logtag);
            if (adItem != null) {
                natMap.put(logtag, adItem);
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        AdManager2.getInstance().showAd(adItem, delaytime);
                    }
                });
            }
        }
    }

    //显示支付失败的时候显示提示框
    public void showPayFailDialog() {

        // Posted to mHandler so the dialog runs on that looper; it does nothing until a pay or
        // restore result has set mPayParams.
        if (mHandler!= null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mPayParams!=null){
                        PayFacade.getInstance().showPayFailDialog(context,mPayParams);
                    }
                }
            });
        }
    }

    /**
     * These TJCustomEvent overloads and TJCustomEvent(String) send through AnalyticsHub with the
     * stored context, so initContext must come first.
     */
    public void TJCustomEvent(String event, String label) {
        AnalyticsHub.getInstance().event(context, event, label);
    }

    public void TJCustomEvent(String event, HashMap<String, String> hashMap) {
        AnalyticsHub.getInstance().event(context, event, hashMap);
    }

    public void openFeedback(String name) {
        AppSdkManager.getInstance().submitFeedback(name, "");
    }

    public void openFeedback(String name, String content) {
        AppSdkManager.getInstance().submitFeedback(name, content);
    }

    public void xyxAdClickExposure(boolean click, String distype) {
        ChargeRequest.getInstance().reportClickExposure(click, distype);
    }

    /**
     * This no-argument form calls requestLoginNotice and leaves noticeConfigListener untouched.
     */
    public void getLoginNoticeConfig() {
        AppSdkManager.getInstance().requestLoginNotice();
    }

    /**
     * Needs context, and must run on a thread with a Looper, as Toast requires.
     */
    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void wordFilterUpdate() {
        AppSdkManager.getInstance().reloadFilterWords();
    }

    public String wordFilter(String text) {
        return AppSdkManager.getInstance().filterWords(text);
    }

    public void updateOrderStateV3(String orderId) {
        ProxyController orderPluginV3 = ServiceRegistry.orderPluginV3;
        if (orderPluginV3 != null) {
            orderPluginV3.setName(orderId);
        }
    }

    public void updateOrderState(String orderId) {
        ProxyController orderPlugin = ServiceRegistry.orderPlugin;
        if (orderPlugin != null) {
            orderPlugin.setName(orderId);
        }
    }

    public void notifyNotification(int type, String text, long delay, int count, HashMap<String, String> hashMap) {
    }

    public void openMiniProgram(String originalId, String path) {
    }

    public void startLevel(String levelName) {
        AnalyticsHub.getInstance().startLevel(levelName);
    }

    public void use(String name, int count, double price) {
        AnalyticsHub.getInstance().use(name, count, price);
    }

    public void bonus(String name, int count, double price, int way) {
        AnalyticsHub.getInstance().bonus(name, count, price, way);
    }

    /**
     * extra gets one substring replaced when it is non-null. If SplashConfig shows the logo, a
     * value from MmkvStore (default "") replaces err before forwarding.
     */
    public void gameSystemLogin(int dtCreateOrLogin, String serverId, String serverName, String roleId, String roleName, int level, int vip, int gold, int party, String extra, String err, String gateId, String sdkOrderNo) {
        if (extra != null) {
            extra = extra.replace(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 96));
        }
        if (SplashConfig.getInstance().isShowLogo()) {
            String cache = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 244), "");
            AppSdkManager.getInstance().reportGameLogin(dtCreateOrLogin, serverId, serverName, roleId, roleName, level, vip, gold, party, extra, cache, gateId, sdkOrderNo);
        } else {
            AppSdkManager.getInstance().reportGameLogin(dtCreateOrLogin, serverId, serverName, roleId, roleName, level, vip, gold, party, extra, err, gateId, sdkOrderNo);
        }
    }

    public void useCDKey(String code) {
        // The lookup is asynchronous. The result is shown as a toast of appKey on the UI thread,
        // then posted as event 14 with serverUrl, region and appKey.
        ReportUploader.fetchAsync(code, new ReportUploader.ConfigCallback() {
            @Override
            public void onConfig(ReportUploader.ConfigResult configResult) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 155));
                        showToast(configResult.appKey);
                        EventBus.getDefault().post(new EventArgs(14, new Object[]{configResult.serverUrl, configResult.region, configResult.appKey}));
                    }
                });
            }
        });
    }

    /**
     * Each replacement runs only on non-null values; rolecreatetime and extra are also skipped
     * when empty.
     */
    public void gameSystemReport(int reporttype, String userid, int serverId, int level, int vipleavel, String rolename, String rolecreatetime, String extra) {
        if (rolename != null) {
            rolename = rolename.replace(HexDecryptUtils.decrypt(new byte[]{}, 15),HexDecryptUtils.decrypt(new byte[]{}, 86));
        }
        if (rolecreatetime != null && !rolecreatetime.isEmpty()) {

            rolecreatetime = rolecreatetime.replace(HexDecryptUtils.decrypt(new byte[]{}, 152),HexDecryptUtils.decrypt(new byte[]{}, 201));
        }
        if (extra != null && !extra.isEmpty()) {
            extra = extra.replace(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 191));
        }

        AppSdkManager.getInstance().reportGameSystem(reporttype, userid, serverId, level, vipleavel, rolename, rolecreatetime, extra);
    }

    public void updateADCfg() {
        AppSdkManager.getInstance().refreshAdConfig();
    }

    /**
     * Runs on the main handler. An ad already showing is closed first. For the banner scene, while
     * bannerCount is 0, the first request only raises the count and hands off to message 1, which
     * checks with zero type, offset and gravity instead of the values given here. Otherwise the
     * result of canShow is posted as event 20 and the refresh timer restarts.
     */
    public void openAd(String sceneId, int type, int align, int offsetY, int gravity) {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 217) + sceneId);
        MainHandler.getMainHandler().post(new Runnable() {
            public void run() {
                if (AdStateChecker.isShowing(sceneId)) {
                    closeAd(sceneId);
                }
                if (sceneId.equals(HexDecryptUtils.decrypt(new byte[]{}, 101))) {
                    GameSdkBridge gameSdkBridge = GameSdkBridge.this;
                    if (gameSdkBridge.bannerCount <= 0) {
                        gameSdkBridge.bannerCount++;
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                }
                boolean canShow = AdManager2.getInstance().canShow(sceneId, type, offsetY, gravity);
                EventBus.getDefault().post(new EventArgs(20, canShow, sceneId));
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    public void closeBanner() {
    }

    public void sumbitRankData(String json, int serverId, int level, int vipleavel, int power) {
    }

    /**
     * If a fixed key is missing, getDefaultPayType() is written as text into the caller's map
     * before ordering with product id 0.
     */
    public void orderPay(HashMap<String, String> productinfo) {
        if (!productinfo.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
            productinfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), getDefaultPayType() + "");
        }

        PayFacade.getInstance().orderPay(0, productinfo);
    }

    /**
     * Same default-pay-type fill as the map-only overload, but orders with the given product id.
     */
    public void orderPay(int productid, HashMap<String, String> productinfo) {
        if (!productinfo.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 175))) {
            productinfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), getDefaultPayType() + "");
        }

        PayFacade.getInstance().orderPay(productid, productinfo);
    }

    /**
     * Parses the JSON order, fills the default pay type when a key is missing, and orders with 1
     * for debug or 0 otherwise. A parse or order error is logged and no order is placed.
     */
    public void orderPay(boolean debug, String orderjson) {
        try {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 56) + orderjson);
            HashMap<String, String> hashMap = PrefsUtils.parseJsonMap(orderjson);
            if (!hashMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 8))) {
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), getDefaultPayType() + "");
            }
            if (debug) {
                PayFacade.getInstance().orderPay(1, hashMap);
            } else {
                PayFacade.getInstance().orderPay(0, hashMap);
            }
        } catch (Exception e) {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 48) + e.toString());
        }
    }

    /**
     * Like the debug overload, but the 1 or 0 comes from whether one field in the JSON equals a
     * fixed constant.
     */
    public void orderPay(String orderjson) {
        try {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 69) + orderjson);
            HashMap<String, String> hashMap = PrefsUtils.parseJsonMap(orderjson);
            if (!hashMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 159))) {
                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 96), getDefaultPayType() + "");
            }
            if (Objects.equals(hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 160)), Base64DecryptUtils.decrypt(new byte[]{}, 184))) {
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 48));
                PayFacade.getInstance().orderPay(1, hashMap);
            } else {
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 25));
                PayFacade.getInstance().orderPay(0, hashMap);
            }
        } catch (Exception e) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 66) + e.toString());
        }
    }

    public void orderPay(int productId, int type) {
        PayFacade.getInstance().orderPay(productId, type);
    }

    public void orderPay(int productId, String extras) {
        PayFacade.getInstance().orderPay(productId, extras);
    }

    public void orderPay(int productId, int type, String extras) {
        PayFacade.getInstance().orderPay(productId, type, extras);
    }

    public void orderPay(int productId, int type, int payType, String extras) {
        PayFacade.getInstance().orderPay(productId, type, payType, extras);
    }

    /**
     * Posts to the UI thread the nine-argument overload. Arguments pass by position, so price
     * lands in productId, quantity in buytimes, orderno in NotifyUrl, offerId in OrderNo, and a
     * fixed constant becomes Extras.
     */
    public void orderPay(int price, int quantity, String orderid, String productname, int counttype, String ccy, String orderno, String offerId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(price, quantity, orderid, productname, counttype, ccy,
                        orderno, offerId, Base64DecryptUtils.decrypt(new byte[]{}, 20));
            }
        });
    }

    /**
     * Orders only when the default fee config has an entry for productId. The entry's getOrder()
     * supplies the type, and getDefaultPayType() the channel; with no config or no entry, nothing
     * is ordered.
     */
    public void orderPay(int productId, int buytimes, String goodNo, String goodName, int moneyTotal, String CcyCode, String NotifyUrl,
                         String OrderNo, String Extras) {
        XmlConfigReader feeXmlReader = PayFacade.getInstance().getDefaultFeeInfo();
        if (feeXmlReader != null) {
            XmlConfigReader.Entry entry = feeXmlReader.findEntry(productId);
            if (entry != null) {
                int type = entry.getOrder();
                int channel = getDefaultPayType();
                PayFacade.getInstance().orderPay(productId, type, channel, goodNo, goodName, moneyTotal, CcyCode, NotifyUrl, OrderNo, Extras);
            }
        }
    }

    public int getGiftCtrlFlagUse(int from) {
        return -1;
    }

    public int getButtonType(int opType) {
        return 0;
    }

/*
 * Charge-result, custom event, event value and payment reporting entry points,
 * which forward data to the analytics hub.
 */

    public void TJChargeResult(String order) {
        if (UploadManager.getInstance().isLimitReached()) {
            UploadManager.getInstance().queryWithRetry(order,
                    new ChargeCallback() {
                @Override
                public void onResult(
                        AppConfig tjConfig, RawConfig tjRawConfig) {
                    DebugLog.logDebug(
                            HexDecryptUtils.decrypt(new byte[]{}, 130),
                            HexDecryptUtils.decrypt(new byte[]{}, 204)
                                    + tjConfig.toString());
                    DebugLog.logDebug(
                            HexDecryptUtils.decrypt(new byte[]{}, 99),
                            Base64DecryptUtils.decrypt(new byte[]{}, 216)
                                    + tjRawConfig.toString());
                }
            });
        }
        DebugLog.logDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 225),
                HexDecryptUtils.decrypt(new byte[]{}, 178)
                        + order);
        String errorOrder = PrefsUtils.getString(
                HexDecryptUtils.decrypt(new byte[]{}, 140),
                Base64DecryptUtils.decrypt(new byte[]{}, 220),
                "");
        // Skip orders that were already recorded
        if (errorOrder.contains(order)) {
            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 150),
                    Base64DecryptUtils.decrypt(new byte[]{}, 198)
                            + order);
            return;
        }
        String errorOrderNew = errorOrder
                + order;
        PrefsUtils.putString2(
                HexDecryptUtils.decrypt(new byte[]{}, 106),
                HexDecryptUtils.decrypt(new byte[]{}, 72),
                errorOrderNew);
        DebugLog.logDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 47),
                Base64DecryptUtils.decrypt(new byte[]{}, 226)
                        + errorOrderNew);
        HashMap payGiftMap;
        payGiftMap = PayFacade.getInstance()
                .getPayGiftParam(order, true);
        // With gift parameters, a full charge event is built; each "" + (String) value becomes
        // "null" text when its key is missing. Product JSON extras are merged last. Without gift
        // parameters, only the order id is sent under a different event name.
        if (payGiftMap != null && !payGiftMap.isEmpty()) {
            HashMap mapValue;
            mapValue = new HashMap<>();
            mapValue.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 156),
                    AppSettings.getAppId());
            mapValue.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 131),
                    AppSettings.getProjectId());
            mapValue.put(HexDecryptUtils
                    .decrypt(new byte[]{}, 88),
                    payGiftMap.get(HexDecryptUtils
                            .decrypt(new byte[]{}, 254)));
            mapValue.put(Base64DecryptUtils
                    .decrypt(new byte[]{}, 198),
                    payGiftMap.get(HexDecryptUtils
                            .decrypt(new byte[]{}, 229)));
            mapValue.put(Base64DecryptUtils
                            .decrypt(new byte[]{}, 33),
                    "" + (String) payGiftMap
                            .get(HexDecryptUtils.decrypt(
                                    new byte[]{}, 96)));
            mapValue.put(Base64DecryptUtils
                            .decrypt(new byte[]{}, 112),
                    "" + (String) payGiftMap
                            .get(HexDecryptUtils.decrypt(
                                    new byte[]{}, 54)));
            mapValue.put(HexDecryptUtils
                    .decrypt(new byte[]{}, 85), payGiftMap
                    .get(Base64DecryptUtils.decrypt(
                            new byte[]{}, 54)));
            mapValue.put(Base64DecryptUtils
                    .decrypt(new byte[]{}, 118), payGiftMap
                    .get(Base64DecryptUtils.decrypt(
                            new byte[]{}, 211)));
            mapValue.put(HexDecryptUtils
                    .decrypt(new byte[]{}, 16), payGiftMap
                    .get(Base64DecryptUtils.decrypt(
                            new byte[]{}, 93)));
            mapValue.put(Base64DecryptUtils
                            .decrypt(new byte[]{}, 50),
                    "" + (String) payGiftMap
                            .get(HexDecryptUtils.decrypt(
                                    new byte[]{}, 201)));
            mapValue.put(Base64DecryptUtils
                            .decrypt(new byte[]{}, 15),
                    "" + (String) payGiftMap
                            .get(HexDecryptUtils.decrypt(
                                    new byte[]{}, 40)));
            String productIdJsonStr;
            productIdJsonStr = (String) payGiftMap
                    .get(Base64DecryptUtils.decrypt(
                            new byte[]{}, 135));
            if (productIdJsonStr != null
                    && productIdJsonStr.length() > 0) {
                try {
                    HashMap productIdMap;
                    productIdMap = PrefsUtils
                            .parseJsonMap(productIdJsonStr);
                    mapValue.putAll(productIdMap);
                } catch (Exception e) {
                    DebugLog.logDebug(
                            Base64DecryptUtils.decrypt(
                                    new byte[]{}, 105),
                            Base64DecryptUtils.decrypt(
                                    new byte[]{}, 198)
                                    + e.toString());
                }
            }
            AnalyticsHub.getInstance().event(
                    context,
                    Base64DecryptUtils.decrypt(
                            new byte[]{}, 96),
                    mapValue);
        } else {
            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 220),
                    Base64DecryptUtils.decrypt(new byte[]{}, 72)
                            + order);
            HashMap<String, String> mapValue;
            mapValue = new HashMap<>();
            mapValue.put(HexDecryptUtils
                    .decrypt(new byte[]{}, 92), order);
            AnalyticsHub.getInstance().event(
                    context,
                    HexDecryptUtils.decrypt(new byte[]{}, 8),
                    mapValue);
        }
    }

    public void TJCustomEvent(String eventName) {
        AnalyticsHub.getInstance().event(context, eventName);
    }

    public void TJEventValue(String eventName,
            HashMap<String, String> extraData, int eventValue) {
        AnalyticsHub.getInstance().eventValue(context, eventName, extraData,
                eventValue);
    }

    public void TJPay(double amount, double rate, int type) {
        AnalyticsHub.getInstance().pay(amount, rate, type);
    }

    public void TJPayAndBuy(double amount, String currencyName,
            int currencyAmount, double rate, int type) {
        AnalyticsHub.getInstance().pay(amount, currencyName, currencyAmount,
                rate, type);
    }

    /**
     * Every argument is written into one map, with numbers turned to text and a null extra turned
     * to "null". out_etrade_no is written under two keys. The map is sent as one analytics event.
     */
    public void TJPayResult(String out_etrade_no, int etrade_type,
            String etrade_content, int currencyAmount, String currencyName,
            int etrade_price, String rate, String extra, int result,
            String type, String eventName, int reason) {
        HashMap mapValue;
        mapValue = new HashMap<>();
        mapValue.put(Base64DecryptUtils
                .decrypt(new byte[]{}, 241),
                AppSettings.getAppId());
        mapValue.put(Base64DecryptUtils
                .decrypt(new byte[]{}, 251),
                AppSettings.getProjectId());
        mapValue.put(HexDecryptUtils.decrypt(
                new byte[]{}, 36), out_etrade_no);
        mapValue.put(HexDecryptUtils.decrypt(
                        new byte[]{}, 83),
                "" + etrade_type);
        mapValue.put(HexDecryptUtils.decrypt(
                new byte[]{}, 179), etrade_content);
        mapValue.put(HexDecryptUtils.decrypt(
                new byte[]{}, 121), currencyName);
        mapValue.put(Base64DecryptUtils.decrypt(
                        new byte[]{}, 38),
                "" + currencyAmount);
        mapValue.put(HexDecryptUtils
                .decrypt(new byte[]{}, 38),
                "" + etrade_price);
        mapValue.put(HexDecryptUtils
                        .decrypt(new byte[]{}, 226),
                "" + rate);
        mapValue.put(Base64DecryptUtils.decrypt(
                        new byte[]{}, 158),
                "" + extra);
        mapValue.put(HexDecryptUtils
                        .decrypt(new byte[]{}, 141),
                "" + result);
        mapValue.put(HexDecryptUtils.decrypt(
                new byte[]{}, 4), type);
        mapValue.put(HexDecryptUtils
                .decrypt(new byte[]{}, 112), eventName);
        mapValue.put(Base64DecryptUtils.decrypt(
                        new byte[]{}, 187),
                "" + reason);
        mapValue.put(HexDecryptUtils
                        .decrypt(new byte[]{}, 175),
                "" + out_etrade_no);
        AnalyticsHub.getInstance()
                .event(context,
                        HexDecryptUtils.decrypt(new byte[]{},
                                62), mapValue);
    }

    /**
     * Success means status code 0; the data string is passed through. A null result gives false
     * with "". A null callback drops the answer.
     */
    public void login(final int mode, final BoolStringCallback callback) {
        AgentManager.getInstance().login(mode, new ResultCallback() {
            @Override
            public void onResult(ParamStore paramsOut) {
                if (callback != null) {
                    if (paramsOut != null) {
                        callback.onResult(paramsOut.getStatusCode() == 0, paramsOut.getData());
                        return;
                    }
                    callback.onResult(false, "");
                }
            }
        });
    }

    /**
     * 是否支持对应渠道登录
     */
    public boolean isSupportSocialAgent(int mode) {
        return AgentManager.getInstance().isSupportSocialAgent(mode);
    }


    public boolean isMoreGameBtn() {
        return PayFacade.getInstance().isMoreGame();
    }

    public boolean isSupportExit() {
        return PayFacade.getInstance().isExitGame();
    }


    /**
     * Hands packageId and the JSON to NativeLogger.logMessage.
     */
    public void kafkaReport(int packageId, String json) {
        NativeLogger.logMessage(packageId, json);
    }

    /**
     * Same result handling as login(int, BoolStringCallback).
     */
    public void loginAndGetUserInfo(int mode, final BoolStringCallback callback) {
        AgentManager.getInstance().login(mode, new ResultCallback() {
            @Override
            public void onResult(ParamStore paramsOut) {
                if (paramsOut != null && callback != null) {
                    callback.onResult(paramsOut.getStatusCode() == 0, paramsOut.getData());
                    return;
                }
                if (callback != null) {
                    callback.onResult(false, "");
                }
            }
        });
    }

    public void onPageStart(String page) {
        AnalyticsHub.getInstance().onPageStart(page);
    }

    public void onPageEnd(String page) {
        AnalyticsHub.getInstance().onPageEnd(page);
    }

    public String nativeGetConfigString() {
        return TrackingBridge.getConfigString();
    }

    /**
     * Starts each registered plugin and logs the ones missing, then queues the first countdown
     * tick after 1 s. The video plugin sits in a try block, so a failure leaves
     * isRedPacketModuleExist false and the rest of onCreate still runs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 112));

        SessionPlugin dataService = ServiceRegistry.dataService;
        if (dataService != null) {
            dataService.init();
        } else {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 33));
        }

        PluginProxy channelService = ServiceRegistry.eventService;
        if( channelService != null) {
            channelService.init();
        }else {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 153));
        }

        ProxyController fileService = ServiceRegistry.fileService;
        if( fileService != null) {
            fileService.init();
        }else {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 48));
        }

        try {
            StatusPlugin videoService = ServiceRegistry.videoService;
            if (videoService != null) {
                videoService.init();
                this.isRedPacketModuleExist = true;
            } else {
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 142));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        LoaderPlugin alarmService = ServiceRegistry.alarmService;
        if(alarmService != null) {
            alarmService.init();
        }else {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 200));
        }

        StateController sessionService = ServiceRegistry.sessionService;
        if(sessionService != null) {
            sessionService.init();
        }else {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 150));
        }

        if(mHandler != null) {
            mHandler.sendEmptyMessageDelayed(3, 1000L);
        }

        String androidId = AppSettings.getBuyChannel();
        if(!TextUtils.isEmpty(androidId)) {
            HexDecryptUtils.decrypt(new byte[]{}, 248);
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(final LifecycleOwner owner) {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 150));
        if(isInit) {
            initsdk();
        } else {
            MainHandler.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    GameSdkBridge.this.initsdk();
                }
            }, 1L);
        }
    }


    /**
     * Stops the countdown, if it is still running, and the 30 s refresh chain. The banner retry
     * (message 1) is left queued. initsdk restarts both stopped timers on the next resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 220));
        if (keyTime > 0) {
            if(mHandler != null) {
                mHandler.removeMessages(3);
            }
        }
        if(mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Clears every mHandler message and runnable, cancels the data, event and file plugins, and
     * unregisters this observer. isInit stays true, so init does not run again if the singleton is
     * attached to a new lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 44));
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        SessionPlugin dataService = ServiceRegistry.dataService;
        if(dataService != null) {
            dataService.cancel();
        }

        if(owner != null) {
            owner.getLifecycle().removeObserver(this);
        }

        PluginProxy channelService = ServiceRegistry.eventService;
        if(channelService != null) {
            channelService.cancel();
        }

        ProxyController fileService = ServiceRegistry.fileService;
        if(fileService != null) {
            fileService.cancel();
        }
    }

    /**
     * True when any cached native ad's controller has the same id as adInfo; null entries are
     * skipped, and an empty cache gives false.
     */
    public boolean isSameAdParam(AdInfo adInfo) {
        if (natMap != null && !natMap.isEmpty()) {
            Collection<Object> vCollection = natMap.values();
            for (Object o : vCollection) {
                BaseAd baseAd = (BaseAd) o;
                if (baseAd == null) continue;

                if (adInfo.getId() == baseAd.getController().getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isNewWbVer() {
        return UploadManager.getInstance().isLimitReached();
    }

    /**
     * Needs more than one entry in the default fee config; a config with exactly one entry gives
     * false.
     */
    public boolean isPayReady() {
        XmlConfigReader brdSplash = PayFacade.getInstance().getDefaultFeeInfo();

        return brdSplash != null && brdSplash.getEntryCount() > 1;
    }

    public boolean isKey() {
        return this.isKey;
    }

    /**
     * The netCash methods from here on hand their arguments straight to the static NetCashApi
     * calls.
     */
    public void netCashAwardCoins(int count) {
        NetCashApi.awardCoins(count);
    }

    public void netCashBindAL(String jsRequestString) {
        NetCashApi.bindAL(jsRequestString);
    }

    public void netCashBindWX(String accessToken, String nickName, String openId, String unionId) {
        NetCashApi.bindWX(accessToken, nickName, openId, unionId);
    }

    public void netCashCustomWithDraw(String jsRequestString, float t) {
        NetCashApi.customWithDraw(jsRequestString, t);
    }

    public void netCashEnterWallet() {
        NetCashApi.enterWallet();
    }

    public void netCashGetCoins() {
        NetCashApi.getCoins();
    }

    public void netCashGetNewWithDraw(String jsRequestString, String param, float t) {
        NetCashApi.getNewWithDraw(jsRequestString, param, t);
    }

    public void netCashGetPiggly() {
        NetCashApi.getPiggly();
    }

    public void netCashGetPigglyInfo() {
        NetCashApi.getPigglyInfo();
    }

    public void netCashGetRecordRequire(String json) {
        NetCashApi.getRecordRequire(json);
    }

    public void netCashGetRequireWithDraw(String jsRequestString, String param, float t) {
        NetCashApi.getRequireWithDraw(jsRequestString, param, t);
    }

    public void netCashGetUserInfo(String param, String jsRequestString) {
        NetCashApi.getUserInfo(param, jsRequestString);
    }

    public void netCashGetWithDrawConfig() {
        NetCashApi.getWithDrawConfig();
    }

    public void netCashLimitWithdraw(String json, int withdrawacount, float t) {
        NetCashApi.limitWithdraw(json, withdrawacount, t);
    }

    public void netCashLogin() {
        NetCashApi.login();
    }

    public void netCashQuickAward(int level, String param, int amount) {
        NetCashApi.quickAward(level, param, amount);
    }

    public void netCashWXLogin(String json, String param, String data, String jsRequestString) {
        NetCashApi.wxLogin(json, param, data, jsRequestString);
    }

    public void netCashWithDrawCoins(String param, int count, float t) {
        NetCashApi.withDrawCoins(param, count, t);
    }

    public void netCashWithdraw(String json, int oldcoins, float t) {
        NetCashApi.withdraw(json, oldcoins, t);
    }

    // 判断sdk里是否已经正确地包含了某个渠道的模块
    public boolean isExistModule(String moduleStr) {
        // Only strings containing a fixed separator are checked; others give false. Two parts go
        // to fetchFlag joined with one constant and false. Any other count uses the first three
        // parts with true, so at least three are needed. split and replaceAll treat their
        // constants as regular expressions.
        if (moduleStr.contains(Base64DecryptUtils.decrypt(new byte[]{}, 29))) {
            String[] splits = moduleStr.split(Base64DecryptUtils.decrypt(new byte[]{}, 29));
            moduleStr = moduleStr.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 220));
            String fetchFlag;
            if (splits.length == 2) {
                fetchFlag = AnalyticsProxy.sharedInstance().fetchFlag(splits[0] + HexDecryptUtils.decrypt(new byte[]{}, 126) + splits[1], false);
            } else {
                fetchFlag = AnalyticsProxy.sharedInstance().fetchFlag(splits[0] + Base64DecryptUtils.decrypt(new byte[]{}, 13) + splits[1] + HexDecryptUtils.decrypt(new byte[]{}, 203) + splits[2], true);
            }
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 100), moduleStr + Base64DecryptUtils.decrypt(new byte[]{}, 172) + fetchFlag);
            // A non-empty flag that differs from the rewritten module string counts as present
            // without looking at the assets.
            if (!TextUtils.isEmpty(fetchFlag) && !fetchFlag.equals(moduleStr)) {
                return true;
            }
            // otherwise look for the module among the bundled asset files
            AssetManager am = context.getAssets();
            try {
                boolean retVal = false;
                // Any file name in a fixed asset folder that contains the rewritten module string
                // counts as present; a listing error gives false.
                String[] files = am.list(HexDecryptUtils.decrypt(new byte[]{}, 209));
                if (files != null && files.length > 0) {
                    for (String s : files) {
                        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 87) + s);
                        if (s.contains(moduleStr)) {
                            retVal = true;
                        }
                    }
                }

                return retVal;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * onStart and onStop only log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner source) {
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 248));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner source) {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 255));
    }

    /**
     * 打开用户协议
     */
    public void openUserAgreement() {
        // The page methods from here on hand their arguments to AppContext.
        AppContext.getInstance().openUserAgreement();
    }


    /**
     * 打开隐私政策
     */
    public void openPrivacyPolicy() {
        AppContext.getInstance().openPrivacyPolicy();
    }

    /**
     * 比赛排行榜
     */

    public void openRank() {
        AppContext.getInstance().openRank();
    }

    /**
     * 拉起反馈
     */
    public void openFeedback() {
        AppContext.getInstance().openFeedback("", "");
    }

    /**
     * 拉起公告
     */
    public void openActivityNotice() {
        AppContext.getInstance().openActivityNotice();
    }

    /**
     * 拉起活动
     */
    public void openActivityPage() {
        AppContext.getInstance().openActivityPage();
    }

    /**
     * 拉起登陆
     */
    public void openAuth() {
        // Attaches the context to the location plugin; a missing plugin and any Throwable are only
        // logged.
        try {
            ContextPlugin plugin = ServiceRegistry.locationService;
            if (plugin != null) {
                plugin.attach(context);
            } else {
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 31));
            }
        } catch (Throwable e) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 162));
        }

    }

    /**
     * Needs context set before the database is initialized.
     */
    public void openDB() {
        DatabaseInitializer.initialize(context);
    }

    /**
     * 拉起积分墙
     */
    public void openIntegralActivity() {
        // Calls onStart on the data plugin, when one is registered.
        SessionPlugin plugin = ServiceRegistry.dataService;
        if (plugin != null) {
            plugin.onStart();
        }
    }

    /**
     * 拉起积分墙
     */
    public void openNewIntegralActivity(String gameId) {
        // Passes the game id to the event plugin's setUrl; the V3 form below uses the file plugin.
        PluginProxy plugin = ServiceRegistry.eventService;
        if (plugin != null) {
            plugin.setUrl(gameId);
        }
    }

    /**
     * 拉起积分墙的v3，用于区分新老的积分墙
     */
    public void openNewIntegralActivityV3(String gameId) {
        ProxyController plugin = ServiceRegistry.fileService;
        if (plugin != null) {
            plugin.setUrl(gameId);
        }
    }

    /**
     * 拉起微信客服
     */
    public void openWxCustomer(String channel, String appId, final BoolStringCallback callback) {
        // The callback runs only when both it and the response are non-null. Success is reported
        // as true whatever the response status, and the data is wrapped in a one-key JSON object.
        AgentManager.getInstance().openWxCustomer(channel, appId, new ResultCallback() {

            @Override
            public void onResult(ParamStore response) {
                if (callback != null && response != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 159), response.getData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 223) + jsonObject.toString());
                    callback.onResult(true, jsonObject.toString());
                }
            }
        });
    }

    /**
     * 调用外部链接
     */
    public int openDeepLink(String url) {
        // Returns 1 once an activity has been started for the URL, or 0 on any exception, such as
        // no app handling it. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        try {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 186) + url);
            Intent intent = new Intent();
            intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 135));
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @Description: 打开弹窗
     */
    public void openDialogWeb(String s, String s1) {
        AppContext.getInstance().openDialogWeb(s, s1);
    }


    public void openUrl(String url) {
        AppContext.getInstance().openUrl(url);
    }

    /**
     * 拉起退出游戏
     */
    public void openExitGame() {
        // Calls HandlerRegistry.initSdk and the pay layer's exit screen, then opens a fixed ad 500
        // ms later through openAd(String).
        HandlerRegistry.getInstance3().initSdk();
        PayFacade.getInstance().openExitGame();
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.this.openAd(Base64DecryptUtils.decrypt(new byte[]{}, 5));
            }
        }, 500L);
    }

    public void openAutoPos(String gameCode) {
        AdPositionBridge.openAutoPos(gameCode);
    }

    /***
     * @description 绑定ad
     */
    public void openAd(String adName) {
        // Runs on the main handler. A repeat of the same name within 1000 ms of the last processed
        // call is ignored, and ignored calls do not move the record. Calls every 800 ms from t=0
        // are handled at 0, ignored at 800, and handled at 1600.
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 250) + adName);
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // 1 秒内重复打开同一广告则忽略
                if (mOpenAdRecord != null && mOpenAdRecord.getSessionId().equals(adName) && start - mOpenAdRecord.getStartTime() <= 1000L) {
                    DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 23) + adName + Base64DecryptUtils.decrypt(new byte[]{}, 149));
                } else {
                    // 再次处理前，先创建记录
                    if (mOpenAdRecord == null) {
                        mOpenAdRecord = new SessionInfo();
                    }
                    mOpenAdRecord.setSessionId(adName);
                    mOpenAdRecord.setStartTime(start);
                    if (adName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 171))) {
                        isOpenBanner = true;
                    }
                    DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 223) + isOpenBanner);
                    boolean adConfig = AdPositionBridge.hasAutoPos(adName);
                    boolean isBind = false;
                    // A name with an auto position, other than one excluded constant, is only
                    // logged: isBind stays false and no event 20 is posted. Any other name is
                    // bound through AdBinder and the result posted.
                    if (adConfig && !Base64DecryptUtils.decrypt(new byte[]{}, 99).equals(adName)) {
                        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 102) + adName + HexDecryptUtils.decrypt(new byte[]{}, 40));
                    } else {
                        isBind = AdBinder.getInstance().bindAd(adName);
                        EventBus.getDefault().post(new EventArgs(20, isBind, adName));
                    }
                    // A successful bind queues the one-shot refresh (message 2).
                    if (isBind) {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    /**
     * 拉起cd key 输入框
     */
    public void openCDKeyDialog() {
        // The dialog is created once and reused. The listener is set again on each call; a
        // confirmed key goes to useCDKey and the dialog closes.
        if (mCDKeyDialog == null) {
            mCDKeyDialog = new InputDialog(context, R.style.njn);
        }
        mCDKeyDialog.setListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String cdKey) {
                useCDKey(cdKey);
                mCDKeyDialog.dismiss();
            }
        });
        mCDKeyDialog.show();
    }

    /**
     * @description 拉起用户协议页面
     */
    public void openUserAgreementByWeb() {
        AppContext.getInstance().openUserAgreement();
    }


    /***
     * @description 拉起用户协议页面
     */
    public void openUserAgreementNoCompany() {
        AppContext.getInstance().openUserAgreement();
    }

    /**
     * 拉起问卷页
     */
    public void openQuestionnaire(String url) {
        // Runs on the UI thread. The web page starts only when context is an Activity; otherwise
        // the URL is logged.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, WebPageActivity.class);
                    intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 69), url);
                    context.startActivity(intent);
                } else {
                    DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 209) + url);
                }
            }
        });
    }

    /**
     * 拉起市场
     */
    public void openMarket(String productId) {
        PayFacade.getInstance().openMarket(productId);
    }

    /**
     * 拉起市场
     */
    public void openMarketPlus(String productId, String payUrl) {
        AppContext.getInstance().openMarketPlus(productId, payUrl);
    }

    /**
     * 拉起更多游戏
     */
    public void openMoreGame() {
        PayFacade.getInstance().openMoreGame();
    }

    /***
     * @description 拉起评论
     */
    public void openAppraise() {
        PayFacade.getInstance().openAppraise();
    }

    /***
     * @description 打开通知设置
     */
    public boolean openNotificationSettings() {
        // Returns the camera plugin's isReady() result, or false when none is registered; nothing
        // else is started here.
        ReadyPlugin plugin = ServiceRegistry.cameraService;
        if (plugin != null) {
            return plugin.isReady();
        }
        return false;
    }

    public void openClientCenter(String id, String clientUrl, boolean force) {
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 191) + force);
        AppContext.getInstance().openClientCenter(id, clientUrl, force);
    }

    public void openActivityWeb(String gameId, String url) {
        AppContext.getInstance().openActivityWeb(gameId, url);
    }

    public void openInnerUrl(String innerUrl) {
        AppContext.getInstance().openInnerUrl(innerUrl);
    }

    /***
     * @description 拉起问卷 h5
     */
    public void openQuestionH5(String h5Url) {
        // The alarm plugin opens the URL; nothing happens without one. openSurveyH5 uses the
        // session plugin the same way.
        if (ServiceRegistry.alarmService != null) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 132) + h5Url);
            ServiceRegistry.alarmService.open(h5Url);
        }
    }


    /***
     * @description 拉起调查问卷 h5
     */
    public void openSurveyH5(String h5RUL) {
        if (ServiceRegistry.sessionService != null) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 36) + h5RUL);
            ServiceRegistry.sessionService.open(h5RUL);
        }
    }

    /**
     * Runs on the main handler. The result of AdManager2.openAd is posted as event 20, and the 30
     * s refresh timer restarts.
     */
    public void openYsAd(String adId, int x, int y, final int showType) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 123) + adId);
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean result = AdManager2.getInstance().openAd(adId, x, y, showType);
                EventBus.getDefault().post(new EventArgs(20, result,adId));
                mHandler.sendEmptyMessage(0);
            }
        });
    }


    /**
     * Runs on the calling thread. When a logic ad exists and is already showing, it is closed
     * first. With a logic ad, showType 1 or more keeps width, while lower values pass 0: showType
     * 0 with width 300 opens with width 0. Without one, only two channels or one fixed id are
     * opened, and other cases are logged without event 20.
     */
    public void openYsAdLimitSize(String adId, int x, int y, int width, int height, int showType) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 227), 
                HexDecryptUtils.decrypt(new byte[]{}, 188) + adId + 
                Base64DecryptUtils.decrypt(new byte[]{}, 8) + x + 
                Base64DecryptUtils.decrypt(new byte[]{}, 187) + y + 
                Base64DecryptUtils.decrypt(new byte[]{}, 204) + width + 
                HexDecryptUtils.decrypt(new byte[]{}, 158) + height + 
                HexDecryptUtils.decrypt(new byte[]{}, 56) + showType);
        BaseAd logicAd = HandlerRegistry.getInstance3().createAd(adId);
        boolean isCache = AdStateBridge.isAdShowing(adId) 
                && logicAd != null;
        if (isCache) {
            closeAd(adId);
        }

        if(logicAd != null){
            boolean result = showType >= 1 ? AdManager2.getInstance().openAdLimitSize(adId, x, y, width, height) : AdManager2.getInstance().openAdLimitSize(adId, x, y, 0, height);
            EventBus.getDefault().post(new EventArgs(20, result,adId));
            mHandler.sendEmptyMessage(0);
        }
        else{            
            String channel = AdStateBridge.getAdChannel(adId);
            if (HexDecryptUtils.decrypt(new byte[]{}, 77).equals(channel) || 
                HexDecryptUtils.decrypt(new byte[]{}, 93).equals(channel) || 
                adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 57))) {
                boolean result = AdManager2.getInstance().openAdLimitSize(adId, x, y, width, height);
                EventBus.getDefault().post(new EventArgs(20, result,adId));
                mHandler.sendEmptyMessage(0);
            }
            else {
                
                Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 4) + AdStateBridge.getAdChannel(adId));
            }
        }
    }

    /**
     * 充值下单
     */
    public void orderPay(int amount) {
        PayFacade.getInstance().orderPay(amount);
    }

    public void orderPayWithType(int payType, int amount, int rechargeType, String passback){
        PayFacade.getInstance().orderPay(payType, amount, rechargeType, passback);
    }

    /**
     * 统计用户登录
     */
    public void profileSignIn(String name, String accountType) {
        // Sends the sign-in to AnalyticsHub; profileSignOff below sends the matching sign-out.
        AnalyticsHub.getInstance().profileSignIn(name, accountType);
    }

    /**
     * 统计用户注销
     */
    public void profileSignOff() {
        AnalyticsHub.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String eventname) {
        // Sends the event name to the notification plugin, when one is registered.
        MessagePlugin listener = ServiceRegistry.notificationService;
        if (listener != null) {
            listener.sendMessage(eventname);
        }
    }

    /**
     * The pvp methods from here on hand their arguments straight to the static NativeLogBridge
     * calls.
     */
    public void pvpAdReport(int param) {
        NativeLogBridge.pvpAdReport(param);
    }

    public void pvpBindWX(String openid, String token, String tokenkey) {
        NativeLogBridge.pvpBindWX(openid, token, tokenkey);
    }

    public void pvpGameStart(String type) {
        NativeLogBridge.pvpGameStart(type);
    }

    public void pvpLogin(String userid, String accessToken, String ticket) {
        NativeLogBridge.pvpLogin(userid, accessToken, ticket);
    }

    public void pvpReceiveAward(String type) {
        NativeLogBridge.pvpReceiveAward(type);
    }

    public void pvpTicketReport(int paramter, int amount) {
        NativeLogBridge.pvpTicketReport(paramter, amount);
    }

    public void pvpWithDraw(String type) {
        NativeLogBridge.pvpWithDraw(type);
    }

    public void pvpWithDrawList(int currentcount, int totalpage) {
        NativeLogBridge.pvpWithDrawList(currentcount, totalpage);
    }

    /**
     * False when no data plugin is registered, the setting is empty, or it differs from a fixed
     * constant.
     */
    public boolean redeemEnable() {
        SessionPlugin dataPlugin = ServiceRegistry.dataService;
        boolean result = false;
        if (dataPlugin != null) {
            String v = SettingsReader.getString(HexDecryptUtils.decrypt(new byte[]{}, 143));
            if (!TextUtils.isEmpty(v)) {
                result = v.equals(HexDecryptUtils.decrypt(new byte[]{}, 99));
            }
        }
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 29), 
            HexDecryptUtils.decrypt(new byte[]{}, 85) + result);
        return result;
    }

    public void replenishmentPayOrder() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 159));
        UploadManager.getInstance().checkAndSend();
    }

    /**
     * The A/B parameter is sent as a common parameter only when AppSdkManager returns a non-empty
     * string.
     */
    public void reportAbTestAction(String extraMsg) {
        String msg = AppSdkManager.getInstance().getAbTestParam(extraMsg);
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 241), 
            HexDecryptUtils.decrypt(new byte[]{}, 31) + msg);
        if (msg != null && !msg.isEmpty()) {
            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), msg);
            AnalyticsHub.getInstance().trackCommonParameter(event);
        }
    }

    public void reportBalance(int intValue, int curvalue) {
        BalanceReporter.reportBalance(intValue, curvalue);
    }

    /**
     * 上报积分
     */
    public void reportIntegral(String score) {
        // Passes the score to the data plugin's setTag.
        SessionPlugin dataPlugin = ServiceRegistry.dataService;
        if (dataPlugin != null) {
            dataPlugin.setTag(score);
        }
    }

    /**
     * 充值游戏上报接口
     */
    public void reportPayResult(String orderid, int qudaoId, int type, int amount) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 82), 
            HexDecryptUtils.decrypt(new byte[]{}, 125));
        if (orderid != null && orderid.length() > 0) {
            HashMap param = PayFacade.getInstance().getPayGiftParam(orderid, type == 2 || 
                    type == 3);
            boolean isValid = param != null && !param.isEmpty() 
                    && !param.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 253));
            if (isValid) {
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 3), 
                    HexDecryptUtils.decrypt(new byte[]{}, 245));
                param.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), "" + amount);
                param.put(Base64DecryptUtils.decrypt(new byte[]{}, 113), "" + type);
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 84), 
                    HexDecryptUtils.decrypt(new byte[]{}, 200));
                param.put(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 128));
                
                if(type == 1){
                    PayFacade.getInstance().putPayMap(orderid, param);
                }
                
                TjPayCharge(param, "" + qudaoId, type, orderid, amount);
            }
            else {
                // A map that has the marker key is not reported, only logged.
                if (param != null && !param.isEmpty() && param.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 211))) {
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 98), 
                        Base64DecryptUtils.decrypt(new byte[]{}, 86));
                }
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 31), 
                    HexDecryptUtils.decrypt(new byte[]{}, 185));
            }
        }
        else {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 96), 
                Base64DecryptUtils.decrypt(new byte[]{}, 64));
            HashMap<String, String> operatoreData = PayFacade.getInstance().getOrderTempInfo();
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 155), 
                Base64DecryptUtils.decrypt(new byte[]{}, 225) + operatoreData.get(HexDecryptUtils.decrypt(new byte[]{}, 234)));
            if (operatoreData == null || operatoreData.isEmpty()) {
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 170), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 74));
                return;
            }
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 55), 
                Base64DecryptUtils.decrypt(new byte[]{}, 203));
            operatoreData.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), String.valueOf(System.currentTimeMillis()));
            TjPayCharge(operatoreData, "" + qudaoId, type, "", amount);
            PayFacade.getInstance().clearOrderTempInfo();
        }
    }

    /**
     * user_id must be non-null, since replace is called on it; one substring is replaced before
     * AppSdkManager gets the value.
     */
    public void reportUserData(String user_id) {
        String paramData = user_id;
        if (user_id != ""){
            paramData = user_id.replace(HexDecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 18));
        }
        AppSdkManager.getInstance().reportUserData(paramData);
    }

    public void reportUserGameInfo(String user_id, String user_name, int user_level, String server_name, String role_id, String role_name, int role_vip_level, int user_money, String role_createtime) {
        GameSdk.getSharedInstance().notifyChannelEvent(user_id, user_name, user_level, server_name, role_id, role_name, role_vip_level, user_money, role_createtime);
    }

    /**
     * Splits the string on a fixed separator, treated as a regular expression, and requests all
     * the resulting permissions for the current activity.
     */
    public void requestPermissions(String permission) {
        String[] permissionArr = permission.split(HexDecryptUtils.decrypt(new byte[]{}, 143));
        PermissionUtils.requestPermissions(HandlerRegistry.getInstance3().getCurrentActivity(), permissionArr);
    }

    /**
     * Needs context set.
     */
    public void requestXyxConfig(String gamId) {
        ChargeRequest.getInstance().requestConfig(context, gamId);
    }

    public void setALiYunUpData(String content) {
        // Passes the content to the self-registry plugin's onNotify; nothing happens without one.
        MessageListener uploadPlugin = ServiceRegistry.selfRegistry;
        if (uploadPlugin != null) {
            uploadPlugin.onNotify(content);
        }
    }

    public void setAccountId(String accountId) {
        AnalyticsHub.getInstance().setAccountId(accountId);
    }   
}
