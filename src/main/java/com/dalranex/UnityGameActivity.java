/*
 * Hosts the Unity player and acts as the two-way bridge between Unity script calls and the
 * GameSdkBridge singleton. Calls from Unity come in through the public methods. Those that open UI
 * are posted to the main thread; the rest are forwarded straight away on the caller's thread.
 * Asynchronous results come back as EventBus events of type EventArgs, TrackingEvent or String,
 * handled on the main thread and turned into UnityPlayer.UnitySendMessage calls. Each Activity
 * lifecycle callback is forwarded to an ActivityLifecycleTracker, which also supplies this
 * activity's Lifecycle, and the bridge is attached to it as an observer in init. Three lists
 * record one kind of payment result until Unity reads them and removes entries one at a time.
 */
package com.dalranex;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.sdk.bridge.ActivityLifecycleTracker;
import app.sdk.bridge.EventArgs;
import app.sdk.bridge.GameSdkBridge;
import app.sdk.bridge.TrackingEvent;
import app.input.dialog.activity.ActivityRef;
import app.config.xml.SplashConfig;
import app.sdk.AnalyticsProxy;
import app.assets.loader.DebugLog;
import app.assets.loader.TextCodec;
import app.assets.loader.ThreadUtils;
import app.util.ui.DensityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Lifecycle this owner exposes comes from gameLifecycle, and the overrides below feed that
 * tracker. Anything added through getLifecycle, such as the bridge in init, therefore sees the
 * states these callbacks report to the tracker.
 */
public class UnityGameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Built during field initialization, so it exists before onCreate runs. Every lifecycle
     * override forwards to it after its superclass call, and getLifecycle returns its Lifecycle.
     */
    public ActivityLifecycleTracker gameLifecycle = new ActivityLifecycleTracker(this);
    /**
     * Assigned in init from GameSdkBridge.getInstance(). It stays null until onCreate has called
     * init, so onResume, onPause, onKeyDown, onKeyUp and isExistModule rely on onCreate having run
     * first. Most other delegating methods call getInstance() each time instead of using this
     * field.
     */
    public GameSdkBridge gameManager;
    /**
     * Computed once per instance and used as the tag for the DebugLog and Log calls throughout the
     * class.
     */
    private String TAG = HexDecryptUtils.decrypt(new byte[]{}, 142);
    /**
     * Wall-clock time in milliseconds when the current tap window in test() began. The value 0
     * means no window is open, so the first tap always opens one, because the current time minus 0
     * is far above 2000.
     */
    private long clickStartTime;
    /**
     * Number of taps counted inside the current two-second window. The handler in test() resets it
     * to 0 after the fifth tap and to 1 when a tap starts a new window.
     */
    private int clickTime;
    /**
     * The three lists are appended together in PayResultCallUnity, and only when the result type
     * matches its first compared value. Unity reads them through the Get methods and removes
     * entries through the Clear methods, one at a time and independently per list. ArrayList has
     * no synchronization of its own.
     */
    public ArrayList<Integer> payList = new ArrayList();
    /**
     * Each entry is an order id joined to its pay type by a separator. ClearTradeIdList matches
     * entries by substring.
     */
    public ArrayList<String> tradeList = new ArrayList();
    /**
     * Each entry is an order id, pay type and parameter string joined by separators, in that
     * order.
     */
    public ArrayList<String> tradeInfoList = new ArrayList();

    @Override
    public Lifecycle getLifecycle() {
        // Because this returns the tracker's Lifecycle, the addObserver call in init registers
        // gameManager with the tracker rather than with any other lifecycle source.
        return gameLifecycle.getLifecycle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The orientation is taken from SplashConfig's page index and set before
            // super.onCreate creates the Unity player. Any exception is swallowed, so the activity
            // keeps its default orientation.
            setRequestedOrientation(SplashConfig.getInstance().getPageIndex());
        } catch (Exception e) {
        }
        // Tap-detection state is reset for every created instance, so a new activity never
        // inherits a half-counted tap sequence.
        this.clickStartTime = 0;
        this.clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registered before init and before the tracker learns of creation, so any event posted
        // from here on reaches the three @Subscribe handlers. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        // init runs before gameLifecycle.onActivityCreated. The bridge is therefore already
        // attached as an observer when the tracker is told the activity was created.
        init();
        this.gameLifecycle.onActivityCreated(savedInstanceState, this);
        try {
            // Both update-window settings are read from SplashConfig inside a single try. If
            // reading the hide flag throws, the force-update step is skipped as well, and the
            // exception is swallowed.
            if (SplashConfig.getInstance().isHideUpdateWin()) {
                hideUpdateWin();
            }
            boolean isForce = SplashConfig.getInstance().isForceUpdate();
            // The force flag is pushed only when it is true. A false value in the config leaves
            // whatever the bridge already holds.
            if (isForce) {
                GameSdkBridge.getInstance().setForceUpdate(isForce);
            }
        } catch (Exception e2) {
        }
        // The exit callback only destroys the Unity player held in the inherited mUnityPlayer
        // field. It does not finish this activity or unregister from EventBus.
        GameSdkBridge.getInstance().setExitCallBack(new GameSdkBridge.ExitCallback() {
            @Override
            public void onExit() {
                DebugLog.logDebugMessage(UnityGameActivity.this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 89));
                UnityGameActivity.this.mUnityPlayer.destroy();
            }
        });
    }

    /**
     * Publishes this activity to ActivityRef, binds the bridge to this context, then attaches the
     * bridge as a lifecycle observer. The order matters because the bridge must already have its
     * context when lifecycle events start reaching it.
     */
    public void init() {
        ActivityRef.getInstance().setActivity(this);
        this.gameManager = GameSdkBridge.getInstance();
        this.gameManager.initContext(this);
        getLifecycle().addObserver(this.gameManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, key handling is set back to whatever the bridge's isKey reports, with 600 as
        // the second argument. onPause and the Unity-facing setKeyEnable pass 0L instead.
        this.gameManager.setKeyEnable(this.gameManager.isKey(), 600);
        this.gameLifecycle.onActivityResumed(this);
        // The focus callback is called by hand with true, so showInterstitialIfAllowed(true) and
        // its log line run on every resume. This is in addition to the focus changes the system
        // reports itself.
        onWindowFocusChanged(true);
        // test() runs on every resume. Each call adds one more transparent tap view through
        // addContentView.
        test();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to the tracker together with this activity, after the Unity
        // superclass has handled it.
        this.gameLifecycle.onNewIntent(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the tracker unchanged, after the superclass has handled them.
        this.gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.gameLifecycle.onActivityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.gameLifecycle.onActivityStopped();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are switched off immediately with 0L while paused. onKeyDown and onKeyUp then drop
        // events until onResume switches them back on.
        this.gameManager.setKeyEnable(false, 0L);
        this.gameLifecycle.onActivityPaused(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the main-thread deliveries to event, adevent and event(String)
        // for this instance.
        EventBus.getDefault().unregister(this);
        this.gameLifecycle.onActivityDestroyed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish the activity by itself. Only
        // gameLifecycle.release() runs.
        this.gameLifecycle.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change, including the manual one from onResume, is passed to the tracker
        // with its flag before the log line.
        this.gameLifecycle.showInterstitialIfAllowed(hasFocus);
        DebugLog.logDebugMessage(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 118));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events reach the Unity player superclass only while the bridge's key flag is on.
        // Otherwise false is returned and the event never reaches it.
        if (this.gameManager.getKeyEnable()) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Uses the same gate as onKeyDown, so key-up events are dropped during the same periods as
        // key-down events.
        if (this.gameManager.getKeyEnable()) {
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * This and the getters and setters that follow return or forward the bridge's value directly,
     * on the calling thread, without posting anything to the main thread.
     */
    public boolean isMoreGameBtn() {
        return GameSdkBridge.getInstance().isMoreGameBtn();
    }

    public boolean isAdTypeExist(String adType) {
        return GameSdkBridge.getInstance().isAdTypeExist(adType);
    }

    public boolean isAdBeOpenInLevel(String adType, int level) {
        return GameSdkBridge.getInstance().isAdBeOpenInLevel(adType, level);
    }

    /**
     * Unlike its neighbours it goes through the gameManager field, so it must not be called before
     * init has run.
     */
    public boolean isExistModule(String module) {
        return gameManager.isExistModule(module);
    }

    public boolean isSupportExit() {
        return GameSdkBridge.getInstance().isSupportExit();
    }

    public String getCustomSwitch(String key) {
        return GameSdkBridge.getInstance().getCustomSwitch(key);
    }

    public String getConfigValue(String key) {
        return GameSdkBridge.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return GameSdkBridge.getInstance().getConfigVigameValue(key);
    }

    public void openClientCenter(String weChatId, String title, boolean showOnTop) {
        GameSdkBridge.getInstance().openClientCenter(weChatId, title, showOnTop);
    }

    public String getOaid() {
        return GameSdkBridge.getInstance().getOaid();
    }

    public int getVideoLimitOpenNum() {
        return GameSdkBridge.getInstance().getVideoLimitOpenNum();
    }

    public int getHideAdFlag() {
        return GameSdkBridge.getInstance().getHideAdFlag();
    }

    public void setHideAdFlag(int hideAdFlag) {
        GameSdkBridge.getInstance().setHideAdFlag(hideAdFlag);
    }

    public int getSurveyResState() {
        return GameSdkBridge.getInstance().getSurveyResState();
    }

    public int getQuestionResState() {
        return GameSdkBridge.getInstance().getQuestionResState();
    }

    public int getChargeStatus() {
        return GameSdkBridge.getInstance().getChargeStatus();
    }

    public int getMarketType() {
        return GameSdkBridge.getInstance().getMarketType();
    }

    public int getIsHarmonyOs() {
        return GameSdkBridge.getInstance().getIsHarmonyOs();
    }

    public String getAssetsFileData(String filepath) {
        return GameSdkBridge.getInstance().getAssetsFileData(filepath);
    }

    public String getDnid() {
        return GameSdkBridge.getInstance().getDnid();
    }

    public String getAppKey() {
        return GameSdkBridge.getInstance().getAppKey();
    }

    /**
     * Reads the same flag that onKeyDown and onKeyUp check before passing keys to the Unity
     * player.
     */
    public boolean getKeyEnable() {
        return GameSdkBridge.getInstance().getKeyEnable();
    }

    public String getPrjid() {
        return GameSdkBridge.getInstance().getPrjid();
    }

    public String getImsi() {
        return GameSdkBridge.getInstance().getImsi();
    }

    public String getWifiSSID() {
        return GameSdkBridge.getInstance().getWifiSSID();
    }

    public String getSignature() {
        return GameSdkBridge.getInstance().getSignature();
    }

    public void setGameSystemUrl(String url) {
        GameSdkBridge.getInstance().setGameSystemUrl(url);
    }

    public String getAppName() {
        return GameSdkBridge.getInstance().getAppName();
    }

    public String getAppid() {
        return GameSdkBridge.getInstance().getAppid();
    }

    public String getIp() {
        return GameSdkBridge.getInstance().getIp();
    }

    public String getCity() {
        return GameSdkBridge.getInstance().getCity();
    }

    public long getElapsedRealtime() {
        return GameSdkBridge.getInstance().getElapsedRealtime();
    }

    public String getLsn() {
        return GameSdkBridge.getInstance().getLsn();
    }

    /**
     * Returns nothing to the caller. Whatever the bridge produces for this order id has to come
     * back by some other path.
     */
    public void getOrderData(String orderId) {
        GameSdkBridge.getInstance().getOrderData(orderId);
    }

    public String getAutoNodeInfo() {
        return GameSdkBridge.getInstance().getAutoNodeInfo();
    }

    public boolean getAuditSwitch() {
        return GameSdkBridge.getInstance().getAuditSwitch();
    }

    public boolean identityCardVerification(String idCard) {
        return GameSdkBridge.getInstance().identityCardVerification(idCard);
    }

    public void certification(String name, String idCard) {
        GameSdkBridge.getInstance().certification(name, idCard);
    }

    public boolean getConsumeOrderSwitch() {
        return GameSdkBridge.getInstance().getConsumeOrderSwitch();
    }

    public boolean redeemEnable() {
        return GameSdkBridge.getInstance().redeemEnable();
    }

    public int getMusicVolume() {
        return GameSdkBridge.getInstance().getMusicVolume();
    }

    public String getRedPacketSwitch() {
        return GameSdkBridge.getInstance().getRedPacketSwitch();
    }

    public String getUnshippedOrderList() {
        return GameSdkBridge.getInstance().getUnshippedOrderList();
    }

    /**
     * Unlike getUnshippedOrderList, this returns nothing. The list is left for the bridge to
     * deliver on its own.
     */
    public void getUnshippedOrderListInThread() {
        GameSdkBridge.getInstance().getUnshippedOrderListInThread();
    }

    public void replenishmentPayOrder() {
        GameSdkBridge.getInstance().replenishmentPayOrder();
    }

    public void setConsumeOrderSwitch(boolean isShow) {
        GameSdkBridge.getInstance().setConsumeOrderSwitch(isShow);
    }

    public void showPayFailDialog() {
        GameSdkBridge.getInstance().showPayFailDialog();
    }

    public String getBuyUserId() {
        return GameSdkBridge.getInstance().getBuyUserId();
    }

    public String getBuyChannel() {
        return GameSdkBridge.getInstance().getBuyChannel();
    }

    public String consumePayOrder(String payId) {
        return GameSdkBridge.getInstance().consumePayOrder(payId);
    }

    public int getCurBatteryLev() {
        return GameSdkBridge.getInstance().getCurBatteryLev();
    }

    public String getNativeData(String key) {
        return GameSdkBridge.getInstance().getNativeData(key);
    }

    public void setDomainType(int type) {
        GameSdkBridge.getInstance().setDomainType(type);
    }

    public int getNetState() {
        return GameSdkBridge.getInstance().getNetState();
    }

    public void setPayZfbFirst() {
        GameSdkBridge.getInstance().setPayZfbFirst();
    }

    public void setPayWxFirst() {
        GameSdkBridge.getInstance().setPayWxFirst();
    }

    /**
     * The Unity-facing setter always passes 0L as the second argument, the same value onPause
     * uses, never the 600 that onResume uses.
     */
    public void setKeyEnable(boolean enable) {
        GameSdkBridge.getInstance().setKeyEnable(enable, 0L);
    }

    public void getBlackConfig(String url) {
        GameSdkBridge.getInstance().getBlackConfig(url);
    }

    public boolean isBillingPointExist(String adType) {
        return GameSdkBridge.getInstance().isBillingPointExist(adType);
    }

    public String getPkgName() {
        return GameSdkBridge.getInstance().getPkgName();
    }

    public void downloadApp(String packageName) {
        GameSdkBridge.getInstance().downloadApp(packageName);
    }

    public String getTasksActvitys() {
        return GameSdkBridge.getInstance().getTasksActvitys();
    }

    public void showMsgAD(String title, String content) {
        GameSdkBridge.getInstance().showMsgAD(title, content);
    }

    public void closeMSGAD(String id) {
        GameSdkBridge.getInstance().closeMSGAD(id);
    }

    public void setSceneName(String name) {
        GameSdkBridge.getInstance().setSceneName(name);
    }

    public void setALiYunUpData(String data) {
        GameSdkBridge.getInstance().setALiYunUpData(data);
    }

    public String getImei() {
        return GameSdkBridge.getInstance().getImei();
    }

    public boolean isPayReady() {
        return GameSdkBridge.getInstance().isPayReady();
    }

    public int getDefaultPayType() {
        return GameSdkBridge.getInstance().getDefaultPayType();
    }

    public String getLaunchOption() {
        return GameSdkBridge.getInstance().getLaunchOption();
    }

    public void pullLaunchAppList(String params) {
        GameSdkBridge.getInstance().pullLaunchAppList(params);
    }

    public void setLogFlag(boolean isDebug) {
        GameSdkBridge.getInstance().setLogFlag(isDebug);
    }

    public void updateOrderState(String url) {
        GameSdkBridge.getInstance().updateOrderState(url);
    }

    public int getButtonType(int value) {
        return GameSdkBridge.getInstance().getButtonType(value);
    }

    public int getGiftCtrlFlagUse(int page) {
        return GameSdkBridge.getInstance().getGiftCtrlFlagUse(page);
    }

    public int getBannerHeight(String adName) {
        return GameSdkBridge.getInstance().getBannerHeight(adName);
    }

    public String getAndroidId() {
        return GameSdkBridge.getInstance().getAndroidId();
    }

    /**
     * The log call receives only msg. code 0 selects the first status text and any other code
     * selects the second.
     */
    public void reportUserDataCallUnity(String reportdata, int code, String msg) {
        DebugLog.logDebugTagged(this.TAG, msg);
        String message = code == 0 ? Base64DecryptUtils.decrypt(new byte[]{}, 4) : HexDecryptUtils.decrypt(new byte[]{}, 175);
        // Unity receives reportdata, status and msg joined by '#'. For reportdata "r", code 0 and
        // msg "ok", the payload is "r#" + first status + "#ok".
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 54), reportdata + "#" + message + "#" + msg);
    }

    /**
     * Removes only the first entry that contains id as a substring, then returns. An id that
     * matches nothing leaves the list unchanged. Because matching is by containment, an id that
     * occurs inside a longer entry also counts as a match.
     */
    public void ClearTradeIdList(String id) {
        int i = 0;
        // The index advances only when nothing is removed. The method returns right after a
        // removal, so no element is skipped.
        while (i < this.tradeList.size()) {
            if (this.tradeList.get(i).contains(id)) {
                this.tradeList.remove(i);
                return;
            }
            i++;
        }
    }

    /**
     * Returns a copy, so later changes to tradeList do not affect the array Unity already holds.
     * Each entry is also logged at error level.
     */
    public String[] GetLostTradeIdList() {
        String[] s = new String[this.tradeList.size()];
        for (int i = 0; i < this.tradeList.size(); i++) {
            Log.e(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 123) + this.tradeList.get(i));
            s[i] = this.tradeList.get(i);
        }
        return s;
    }

    /**
     * Follows the same first-match substring rule as ClearTradeIdList, applied to the info entries
     * that carry the parameter string.
     */
    public void ClearTradeInfoList(String info) {
        int i = 0;
        while (i < this.tradeInfoList.size()) {
            if (this.tradeInfoList.get(i).contains(info)) {
                this.tradeInfoList.remove(i);
                return;
            }
            i++;
        }
    }

    /**
     * Copy of the info list in insertion order. Removing entries afterwards does not change the
     * returned array.
     */
    public String[] GetLostTradeInfoList() {
        String[] s = new String[this.tradeInfoList.size()];
        for (int i = 0; i < this.tradeInfoList.size(); i++) {
            s[i] = this.tradeInfoList.get(i);
        }
        return s;
    }

    /**
     * Removes the first element equal to payId and stops. PayResultCallUnity may record the same
     * pay type more than once, so for [2, 5, 2], ClearPayList(2) leaves [5, 2]. remove(i) resolves
     * to the int-index overload because i is an int, so it removes by position, not by value.
     */
    public void ClearPayList(int payId) {
        int i = 0;
        while (i < this.payList.size()) {
            if (this.payList.get(i).intValue() == payId) {
                this.payList.remove(i);
                return;
            }
            i++;
        }
    }

    /**
     * Unboxes each recorded pay type into a new array. An empty list gives an empty array.
     */
    public int[] GetPayList() {
        int[] s = new int[this.payList.size()];
        for (int i = 0; i < this.payList.size(); i++) {
            s[i] = this.payList.get(i).intValue();
        }
        return s;
    }

    /**
     * The callback result is sent through EventBus as type 0 with only the boolean, and msg is
     * dropped. event() then receives it on the main thread and calls loginResultCallUnity,
     * whatever thread the bridge answered on.
     */
    public void login(int type) {
        GameSdkBridge.getInstance().login(type, new GameSdkBridge.BoolStringCallback() {
            @Override
            public void onResult(boolean isSuc, String msg) {
                EventBus.getDefault().post(new EventArgs(0, Boolean.valueOf(isSuc)));
            }
        });
    }

    /**
     * Type 1 carries both the flag and msg. event() sends it to getUserInfoResultCallUnity.
     */
    public void getUserInfo(int type) {
        GameSdkBridge.getInstance().getUserInfo(type, new GameSdkBridge.UserInfoListener() {
            @Override
            public void onResult(boolean isSuc, String msg) {
                EventBus.getDefault().post(new EventArgs(1, Boolean.valueOf(isSuc), msg));
            }
        });
    }

    /**
     * Type 2 uses the same payload shape as type 1, and event() sends both to the same handler, so
     * Unity cannot tell the two requests apart.
     */
    public void loginAndGetUserInfo(int type) {
        GameSdkBridge.getInstance().loginAndGetUserInfo(type, new GameSdkBridge.BoolStringCallback() {
            @Override
            public void onResult(boolean isSuc, String msg) {
                EventBus.getDefault().post(new EventArgs(2, Boolean.valueOf(isSuc), msg));
            }
        });
    }

    public void getWeChatInfo(int type) {
        GameSdkBridge.getInstance().getWeChatInfo(type);
    }

    public void openSurveyH5(String url) {
        GameSdkBridge.getInstance().openSurveyH5(url);
    }

    public void getSurveyWinConfig() {
        GameSdkBridge.getInstance().getSurveyWinConfig();
    }

    public void openQuestionH5(String url) {
        GameSdkBridge.getInstance().openQuestionH5(url);
    }

    public void getQuestionWinConfig() {
        GameSdkBridge.getInstance().getQuestionWinConfig();
    }

    public void getGameNoticeConfig() {
        GameSdkBridge.getInstance().getGameNoticeConfig();
    }

    public void getMailConfig(String url) {
        GameSdkBridge.getInstance().getMailConfig(url);
    }

    public void getLoginNoticeConfig() {
        GameSdkBridge.getInstance().getLoginNoticeConfig();
    }

    public void openIntegralActivity() {
        GameSdkBridge.getInstance().openIntegralActivity();
    }

    public void getIntegralData() {
        GameSdkBridge.getInstance().getIntegralData();
    }

    public void OpenWebGLGame(String url) {
        GameSdkBridge.getInstance().OpenWebGLGame(url);
    }

    public void openAuth() {
        GameSdkBridge.getInstance().openAuth();
    }

    /**
     * Unity receives version and reason joined by a separator, sent to a fixed object and method
     * name.
     */
    public void requestIntegralDataCallUnity(String version, String reason) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 166), version + HexDecryptUtils.decrypt(new byte[]{}, 39) + reason);
    }

    public void requestSurveyCallUnity(String version, String reason) {
        // Follows the same version, separator, reason layout as requestIntegralDataCallUnity, but
        // goes to the survey target.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 119), version + Base64DecryptUtils.decrypt(new byte[]{}, 121) + reason);
    }

    public void requestPushInfoCallUnity(boolean isSuc) {
        // The boolean is not sent as-is. Unity receives one of two fixed texts depending on isSuc.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 98), isSuc ? Base64DecryptUtils.decrypt(new byte[]{}, 231) : HexDecryptUtils.decrypt(new byte[]{}, 6));
    }

    public void updateADCfg() {
        GameSdkBridge.getInstance().updateADCfg();
    }

    public String getUuid() {
        return GameSdkBridge.getInstance().getUuid();
    }

    public String nativeGetConfigString() {
        return GameSdkBridge.getInstance().nativeGetConfigString();
    }

    public String getXyxConfigString() {
        return GameSdkBridge.getInstance().getXyxConfigString();
    }

    public void requestXyxConfig(String url) {
        GameSdkBridge.getInstance().requestXyxConfig(url);
    }

    public void setAuthForceClose(boolean mIsClose) {
        GameSdkBridge.getInstance().setAuthForceClose(mIsClose);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code other than 1 is reported at once with state 3 and returns. The
        // superclass handler is not called for those codes.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // Requires API 23 or higher. On older API levels with code 1, nothing is sent to Unity,
        // but the superclass handler still runs below.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            // Set to true as soon as any grant result is -1, the platform's PERMISSION_DENIED
            // value. It ends up true when at least one permission was refused.
            boolean isgranted = false;
            // The loop indexes grantResults using the length of permissions. It relies on the
            // platform supplying arrays of equal length.
            for (int j = 0; j < permissions.length; j++) {
                if (grantResults[j] == -1) {
                    isgranted = true;
                }
            }
            // No refusal gives state 0. A refusal where the system would show a rationale for the
            // first permission gives state 2, and any other refusal gives state 1. For permissions
            // [A, B] with results [0, -1], only A's rationale decides between 2 and 1, even though
            // B was the one refused. An empty permissions array gives state 0.
            if (!isgranted) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            } else {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds one JSON object holding the request code, the state and an array with one element per
     * permission. Each element is first assembled as text by concatenation and then parsed back.
     * Any exception aborts the whole report, including a parse failure or grantResults being
     * shorter than permissions. The stack trace is printed and Unity receives nothing.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int state) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            int index = 0;
            while (index < permissions.length) {
                // Each element's text puts the permission name and its numeric grant result
                // between fixed fragments. The result must form valid JSON for new JSONObject to
                // accept it.
                String json = Base64DecryptUtils.decrypt(new byte[]{}, 255) + permissions[index] + Base64DecryptUtils.decrypt(new byte[]{}, 123) + grantResults[index] + Base64DecryptUtils.decrypt(new byte[]{}, 30);
                jsonArray.put(new JSONObject(json));
                index++;
            }
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 54), requestCode);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 33), state);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 89), jsonArray);
            DebugLog.logDebugMessage(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 207) + jsonObject.toString());
            // The same JSON text that was logged above is sent to Unity as the payload.
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 67), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getChannel() {
        return GameSdkBridge.getInstance().getChannel();
    }

    public String getUpdateInfo() {
        return GameSdkBridge.getInstance().getUpdateInfo();
    }

    public void hideUpdateWin() {
        GameSdkBridge.getInstance().hideUpdateWin();
    }

    public void initGameConfig(int type) {
        GameSdkBridge.getInstance().initGameConfig(type);
    }

    public void kafkaReport(int type, String data) {
        GameSdkBridge.getInstance().kafkaReport(type, data);
    }

    public void requestPermissions(String permissionNames) {
        GameSdkBridge.getInstance().requestPermissions(permissionNames);
    }

    public boolean grantedPermission(String permissionName) {
        return GameSdkBridge.getInstance().grantedPermission(permissionName);
    }

    /**
     * This and the other UI-opening methods post their bridge call to the main thread through
     * ThreadUtils.runOnUiThread. The method may return before the call runs, and the captured
     * arguments are read when the runnable runs.
     */
    public void openUrl(String url) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUrl(url);
            }
        });
    }

    public void openInnerUrl(String url) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openFeedback() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openFeedback();
            }
        });
    }

    public void openUserAgreement() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public boolean isSupportSocialAgent(int type) {
        return GameSdkBridge.getInstance().isSupportSocialAgent(type);
    }

    public void openRank() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openRank();
            }
        });
    }

    public void openUserAgreementByWeb() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openPrivacyPolicy() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void closeAccount() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().closeAccount();
            }
        });
    }

    public void openYsAd(String id, int x, int y, int w, int h) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openYsAd(id, x, w, h);
            }
        });
    }

    /**
     * This overload forwards all six values, including y and limit, to openYsAdLimitSize on the
     * main thread.
     */
    public void openYsAd(final String id, final int x, final int y, final int w, final int h, final int limit) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openYsAdLimitSize(id, x, y, w, h, limit);
            }
        });
    }

    public void closeAd(String id) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().closeAd(id);
            }
        });
    }

    /**
     * Every orderPay overload posts to the main thread and calls the bridge overload with the same
     * argument list. Payment UI is therefore always started from the main thread, whichever thread
     * Unity called from.
     */
    public void orderPay(int id) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(id);
            }
        });
    }

    public void orderPay(final int id, final int price) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(id, price);
            }
        });
    }

    public void orderPay(final int id, final String userData) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(id, userData);
            }
        });
    }

    public void orderPay(final int id, final int price, final String userData) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(id, price, userData);
            }
        });
    }

    public void orderPay(final int id, final int price, final int payType, final String userData) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(id, price, payType, userData);
            }
        });
    }

    public void orderPay(final int id, final int price, final String itemName, final String itemDesc, final int payType,
            final String userData, final String tradeId, final String extraInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance()
                        .orderPay(id, price, itemName, itemDesc, payType, userData, tradeId, extraInfo);
            }
        });
    }

    public void orderPay(final int id, final int price, final String itemName, final String itemDesc, final int payType,
            final String userData, final String tradeId, final String extraInfo, final String callbackData) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance()
                        .orderPay(id, price, itemName, itemDesc, payType, userData, tradeId, extraInfo, callbackData);
            }
        });
    }

    /**
     * Opens an ad by a single order string. The overload below passes a name with a position and
     * size instead.
     */
    public void openAd(String order) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openAd(order);
            }
        });
    }

    public void openAd(final String name, final int x, final int y, final int width, final int height) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openAd(name, x, y, width, height);
            }
        });
    }

    public void openDialogWeb(String url, String name) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openDialogWeb(url, name);
            }
        });
    }

    /**
     * isSuc is ignored. The callback always posts type 22, which event() turns into
     * openWxCustomerResultCallUnity on the main thread.
     */
    public void openWxCustomer(String id, String from) {
        GameSdkBridge.getInstance().openWxCustomer(id, from, new GameSdkBridge.BoolStringCallback() {
            @Override
            public void onResult(boolean isSuc, String msg) {
                String url = "";
                String agent = "";
                try {
                    // Both fields start as "". If msg is not JSON, both stay empty. If only the
                    // second key is missing, url keeps its parsed value and agent stays empty.
                    JSONObject jo = new JSONObject(msg);
                    url = jo.getString(Base64DecryptUtils.decrypt(new byte[]{}, 82));
                    agent = jo.getString(HexDecryptUtils.decrypt(new byte[]{}, 253));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventArgs(22, url, agent));
            }
        });
    }

    /**
     * url and code are joined with a separator into one payload. The parameter url is reused to
     * hold the joined text that is logged and sent.
     */
    public void openWxCustomerResultCallUnity(String url, String code) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 246));
        sb.append(code);
        url = sb.toString();
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 53) + url);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 72), url);
    }

    public void sumbitRankData(String rankName, int score, int userData, int rankType, int platform) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().sumbitRankData(rankName, score, userData, rankType, platform);
            }
        });
    }

    public void startLevel(String level) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().startLevel(level);
            }
        });
    }

    public void finishLevel(String level, String paramsStr) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().finishLevel(level, paramsStr);
            }
        });
    }

    public void failLevel(String level, String paramsStr) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().failLevel(level, paramsStr);
            }
        });
    }

    public void showToast(String message) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().showToast(message);
            }
        });
    }

    /**
     * The map reference is captured by the runnable. Changes the caller makes to it before the
     * main thread runs the task are visible to share.
     */
    public void share(final HashMap<String, String> hashMap) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().share(hashMap);
            }
        });
    }

    /**
     * The top-level keys are copied into a map on the caller's thread before posting. getString
     * coerces non-string values to text, so a nested object arrives as its JSON text. Malformed
     * JSON prints a stack trace, and nothing is shared.
     */
    public void share(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            final HashMap<String, String> hashMap = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                hashMap.put(key, jsonObject.getString(key));
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSdkBridge.getInstance().share(hashMap);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All five values, including the delay and the params map, are captured and passed unchanged
     * to the bridge on the main thread.
     */
    public void notifyNotification(final int id, final String content, final long delay, final int type,
            final HashMap<String, String> params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().notifyNotification(id, content, delay, type, params);
            }
        });
    }

    public void reportUserGameInfo(String eventId, String mProductId, int mAct, String mTestId, String mTradeId, String mAuId, int mAmount, int mIntegral, String s) {
        GameSdkBridge.getInstance().reportUserGameInfo(eventId, mProductId, mAct, mTestId, mTradeId, mAuId, mAmount, mIntegral, s);
    }

    public void orderPayWithType(int payType, int type, int payPoint, String payId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPayWithType(payType, type, payPoint, payId);
            }
        });
    }

    public void onPageStart(String tag) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().onPageStart(tag);
            }
        });
    }

    public void onPageEnd(String tag) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().onPageEnd(tag);
            }
        });
    }

    /**
     * The login, register and query wrappers all go through gameSystemLogin and differ only in the
     * leading operation code: 1001 for login and register, 1002 for query. This first overload is
     * the only login variant that passes a caller-supplied userId; the others pass "".
     */
    public void gameSystemLogin(String userId, String userName, String password, String token, int type, int channel,
            int level, int score, HashMap<String, String> params, String appId, String sign, String extra) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, userId, userName, password, token, type, channel, level, score, params, appId, sign, extra);
    }

    public void gameSystemLogin(String userName, String password, String token, int type, int channel, int level,
            int score, HashMap<String, String> params, String appId, String sign, String extra) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, "", userName, password, token, type, channel, level, score, params, appId, sign, extra);
    }

    /**
     * Accepts the parameters as a JSON string instead of a map and hands it to the bridge
     * unchanged.
     */
    public void gameSystemLogin(String userName, String password, String token, int type, int channel, int level,
            int score, String paramsJson, String appId, String sign, String extra) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, "", userName, password, token, type, channel, level, score, paramsJson, appId, sign, extra);
    }

    /**
     * Forwards exactly the same arguments, including 1001 and the empty userId, as the map-based
     * login overload above.
     */
    public void gameSystemRegister(String userName, String password, String token, int type, int channel, int level,
            int score, HashMap<String, String> params, String appId, String sign, String extra) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, "", userName, password, token, type, channel, level, score, params, appId, sign, extra);
    }

    public void gameSystemQuery(String userId, String userName, String password, String token, int type, int channel,
            int level, int score, HashMap<String, String> params, String appId, String sign, String extra) {
        GameSdkBridge.getInstance().gameSystemLogin(1002, userId, userName, password, token, type, channel, level, score, params, appId, sign, extra);
    }

    public void gameSystemQuery(String userId, String userName, String password, String token, int type, int channel,
            int level, int score, String paramsJson, String appId, String sign, String extra) {
        GameSdkBridge.getInstance().gameSystemLogin(1002, userId, userName, password, token, type, channel, level, score, paramsJson, appId, sign, extra);
    }

    /**
     * Unlike the other account calls, binding uses its own bridge method and takes no operation
     * code.
     */
    public void gameSystemBind(String userId, String userName, String password, String token, String sign, int type) {
        GameSdkBridge.getInstance().gameSystemBind(userId, userName, password, token, sign, type);
    }

    public void gameSystemReport(String userId, int type, int level, int score, HashMap<String, String> params,
            String sign, String extra) {
        // Both report overloads send 2001 as the operation code. They differ only in whether the
        // parameters arrive as a map or as JSON text.
        GameSdkBridge.getInstance().gameSystemReport(2001, userId, type, level, score, params, sign, extra);
    }

    public void gameSystemReport(String userId, int type, int level, int score, String paramsJson, String sign,
            String extra) {
        GameSdkBridge.getInstance().gameSystemReport(2001, userId, type, level, score, paramsJson, sign, extra);
    }

    public void TJCustomEvent(String data) {
        GameSdkBridge.getInstance().TJCustomEvent(data);
    }

    public void TJCustomEvent(String data, String custom) {
        GameSdkBridge.getInstance().TJCustomEvent(data, custom);
    }

    public void reportAbTestAction(String value) {
        GameSdkBridge.getInstance().reportAbTestAction(value);
    }

    public void TJCustomEvent(String data, HashMap<String, String> custom) {
        GameSdkBridge.getInstance().TJCustomEvent(data, custom);
    }

    /**
     * TJBuy, TJUse and TJBonus forward their arguments unchanged to the bridge's buy, use and
     * bonus methods.
     */
    public void TJBuy(String item, int amount, double price) {
        GameSdkBridge.getInstance().buy(item, amount, price);
    }

    public void TJUse(String item, int amount, double price) {
        GameSdkBridge.getInstance().use(item, amount, price);
    }

    public void TJBonus(double gcoin, int source) {
        GameSdkBridge.getInstance().bonus(gcoin, source);
    }

    public void TJBonus(String item, int amount, double price, int source) {
        GameSdkBridge.getInstance().bonus(item, amount, price, source);
    }

    public void TJPay(double money, double coin, int source) {
        GameSdkBridge.getInstance().TJPay(money, coin, source);
    }

    public void TJPay(String money, String coin, int source) {
        // Double.parseDouble turns "6.00" into 6.0. Non-numeric text throws NumberFormatException
        // and null throws NullPointerException, and neither is caught here, so the exception
        // reaches the caller.
        GameSdkBridge.getInstance().TJPay(Double.parseDouble(money), Double.parseDouble(coin), source);
    }

    public void TJPayAndBuy(double money, String item, int amount, double price, int source) {
        GameSdkBridge.getInstance().TJPayAndBuy(money, item, amount, price, source);
    }

    public void TJPayAndBuy(String money, String item, int amount, String price, int source) {
        // money and price are parsed the same way as in TJPay(String, String, int). A bad value in
        // either one stops the call before it reaches the bridge.
        GameSdkBridge.getInstance().TJPayAndBuy(Double.parseDouble(money), item, amount, Double.parseDouble(price), source);
    }

    public void TJPayCharge(String orderId, int price, int result) {
        // The pay type is not a parameter. It is read from getDefaultPayType at the moment of the
        // call.
        GameSdkBridge.getInstance().reportPayResult(orderId, GameSdkBridge.getInstance().getDefaultPayType(), price, result);
    }

    public void TJProfileSignIn(String providerId, String userId) {
        GameSdkBridge.getInstance().profileSignIn(providerId, userId);
    }

    public void TJProfileSignOff() {
        GameSdkBridge.getInstance().profileSignOff();
    }

    public void getHbGroupMsg(int id, String sign) {
        GameSdkBridge.getInstance().getHbGroupMsg(id, sign);
    }

    public void requestHbGroupInfoCallUnity(int type, String message, String msg) {
        // The integer type is turned into text by concatenation and joined with message and msg by
        // two separators.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 40), type + HexDecryptUtils.decrypt(new byte[]{}, 170) + message + Base64DecryptUtils.decrypt(new byte[]{}, 139) + msg);
    }

    /**
     * Builds the payment-result payload for Unity. When type matches none of the three compared
     * values, message keeps its default text. type must not be null, because equals is called on
     * it.
     */
    public void PayResultCallUnity(String type, int payType, String paramsStr, String orderId) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 219);
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 1))) {
            // Only this result kind is recorded. Each of the three lists gains one entry, for
            // example payType 3 and order "X" add 3 to payList and entries starting with "X" to
            // the other two lists, where they stay until the matching Clear method removes them.
            this.payList.add(Integer.valueOf(payType));
            this.tradeList.add(orderId + Base64DecryptUtils.decrypt(new byte[]{}, 233) + payType);
            this.tradeInfoList.add(orderId + Base64DecryptUtils.decrypt(new byte[]{}, 251) + payType + Base64DecryptUtils.decrypt(new byte[]{}, 161) + paramsStr);
            Log.e(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 70) + orderId + Base64DecryptUtils.decrypt(new byte[]{}, 205) + payType + HexDecryptUtils.decrypt(new byte[]{}, 134) + paramsStr);
            // For all three matched kinds, the payload starts with the pay type and a
            // kind-specific separator followed by paramsStr.
            message = payType + Base64DecryptUtils.decrypt(new byte[]{}, 49) + paramsStr;
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
            message = payType + HexDecryptUtils.decrypt(new byte[]{}, 65) + paramsStr;
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 92))) {
            message = payType + Base64DecryptUtils.decrypt(new byte[]{}, 31) + paramsStr;
        }
        // The order id is appended in every case, including the default one, so Unity always
        // receives it as the last field.
        String message2 = message + HexDecryptUtils.decrypt(new byte[]{}, 215) + orderId;
        Log.e(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 116) + message2);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 234), message2);
    }

    public void AdClickedCall(String id) {
        // The ad id is sent as-is. adevent calls this for event type 0.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 0), id);
    }

    public void TJEventValue(String tag, HashMap<String, String> value, int type) {
        GameSdkBridge.getInstance().TJEventValue(tag, value, type);
    }

    /**
     * An empty or null paramsJson sends nothing at all, not even an event without parameters.
     * Entries with empty keys are skipped. Any exception, including malformed JSON, is printed and
     * the event is dropped.
     */
    public void TJEventValue(String tag, String paramsJson, int type) {
        try {
            if (!TextUtils.isEmpty(paramsJson)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject jsonObject = new JSONObject(paramsJson);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, value);
                    }
                }
                // -1 reports a plain custom event without a value
                if (type == -1) {
                    GameSdkBridge.getInstance().TJCustomEvent(tag, map);
                } else {
                    GameSdkBridge.getInstance().TJEventValue(tag, map, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AdResultCall(boolean isba, TrackingEvent event) {
        // The first message formats eight values in this order: name, the isba flag, code, source,
        // medium, campaign, detail and the enabled flag. The format string must have a placeholder
        // for each.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 210), String.format(HexDecryptUtils.decrypt(new byte[]{}, 74), new Object[]{event.getName(), Boolean.valueOf(isba), Integer.valueOf(event.getCode()), event.getSource(), event.getMedium(), event.getCampaign(), event.getDetail(), Integer.valueOf(event.getEnabledFlag())}));
        // A second message to the same object carries the event's own toString text, so Unity
        // receives two calls for each result.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 74), event.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(TrackingEvent event) {
        if (event != null) {
            String name = event.getName();
            String tag = event.getTag();
            int result = event.getResult();
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 239) + event.getEventType() + HexDecryptUtils.decrypt(new byte[]{}, 123) + name);
            if (event.getEventType() == 0) {
                AdClickedCall(name);
            } else if (event.getEventType() == 3 && !tag.equals(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
                DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 65) + result);
                // A result of 0 is reported as success (true). Any other value, positive or
                // negative, is reported as false.
                if (result == 0) {
                    AdResultCall(true, event);
                } else {
                    AdResultCall(false, event);
                }
            }
        }
    }

    public void requestApkUpdateCallUnity(String url) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 184), url);
    }

    public void updateOrderStateV3(String orderId) {
        GameSdkBridge.getInstance().updateOrderStateV3(orderId);
    }

    public void getOrderDataV3(String orderId) {
        GameSdkBridge.getInstance().getOrderDataV3(orderId);
    }

    public void getProdouctDataV3() {
        GameSdkBridge.getInstance().getProdouctDataV3();
    }

    public void getLostOrderDataV3() {
        GameSdkBridge.getInstance().getLostOrderDataV3();
    }

    public int openZfbDp() {
        // The text returned for a fixed asset path is used as the deep-link target, and the
        // bridge's int result is returned unchanged.
        String url = getAssetsFileData(Base64DecryptUtils.decrypt(new byte[]{}, 193));
        return GameSdkBridge.getInstance().openDeepLink(url);
    }

    public void useCDKey(String key) {
        GameSdkBridge.getInstance().useCDKey(key);
    }

    public void requestCDKeyCallUnity(String type, String result, String key) {
        // Unity receives type, result and key joined by two separators.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 192), type + Base64DecryptUtils.decrypt(new byte[]{}, 135) + result + HexDecryptUtils.decrypt(new byte[]{}, 214) + key);
    }

    public boolean CDKeyIsSupport() {
        return GameSdkBridge.getInstance().CDKeyIsSupport();
    }

    public void openMoreGame() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMoreGame();
            }
        });
    }

    public void openMarket(final String data) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMarket(data);
            }
        });
    }

    public void openMarketPlus(final String msg1, final String msg2) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMarketPlus(msg1, msg2);
            }
        });
    }

    public void getCashConfig() {
        GameSdkBridge.getInstance().getCashConfig();
    }

    public void cashMoney(int cashmoney, String cash, String code, float score, int msgid) {
        GameSdkBridge.getInstance().cashMoney(cashmoney, cash, code, score, msgid);
    }

    public void requestCashInfoCallUnity(int message, int code, String msgId) {
        // msgId comes first in the payload, followed by message and then code, each separated,
        // which is not the order of the parameters.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 100), msgId + Base64DecryptUtils.decrypt(new byte[]{}, 21) + message + Base64DecryptUtils.decrypt(new byte[]{}, 210) + code);
    }

    public void requestGameParamCallUnity(String msg, int code) {
        // msg is not used. Unity receives only code, turned into decimal text by concatenation
        // with "".
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 175), code + "");
    }

    public void getDhmInfo(String duibo) {
        GameSdkBridge.getInstance().getDhmInfo(duibo);
    }

    public void getAccountLevel() {
        GameSdkBridge.getInstance().getAccountLevel();
    }

    public void accountLevelUnity(String level) {
        DebugLog.logDebugTagged(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 244) + level);
        // level is sent unchanged. The concatenation with "" only turns it into a String.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 188), level + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventArgs args) {
        if (args != null) {
            Object[] objs = args.getArgs();
            switch (args.getType()) {
                case 0:
                    loginResultCallUnity(((Boolean) objs[0]).booleanValue());
                    return;
                case 1:
                case 2:
                    getUserInfoResultCallUnity(((Boolean) objs[0]).booleanValue(), (String) objs[1]);
                    return;
                case 3:
                    requestPushInfoCallUnity(((Boolean) objs[0]).booleanValue());
                    return;
                case 4:
                    requestGameParamCallUnity((String) objs[0], ((Integer) objs[1]).intValue());
                    return;
                case 5:
                    requestCashInfoCallUnity(((Integer) objs[0]).intValue(), ((Integer) objs[1]).intValue(), (String) objs[2]);
                    return;
                case 6:
                    requestIntegralDataCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 7:
                    requestNetCashInfoCallUnity(((Integer) objs[0]).intValue(), (String) objs[1], (String) objs[2]);
                    return;
                case 8:
                    requestInviteInfoCallUnity(((Integer) objs[0]).intValue(), (String) objs[1], (String) objs[2]);
                    return;
                case 9:
                    requestGetSceneNameCallUnity();
                    return;
                case 11:
                    PayResultCallUnity((String) objs[0], ((Integer) objs[1]).intValue(), (String) objs[2], (String) objs[3]);
                    return;
                case 12:
                    requestHbGroupInfoCallUnity(((Integer) objs[0]).intValue(), (String) objs[1], (String) objs[2]);
                    return;
                case 13:
                    requestQuestionCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 14:
                    requestCDKeyCallUnity((String) objs[0], (String) objs[1], (String) objs[2]);
                    return;
                case 15:
                    requestPvpInfoCallUnity(((Integer) objs[0]).intValue(), (String) objs[1], (String) objs[2]);
                    return;
                case 16:
                    requestSurveyCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 17:
                    requestApkUpdateCallUnity((String) objs[0]);
                    return;
                case 18:
                    requestGetNodeInfoCallUnity();
                    return;
                case 20:
                    onAdStart(((Boolean) objs[0]).booleanValue(), (String) objs[1]);
                    return;
                case 21:
                    msgAdResultCall((String) objs[0]);
                    return;
                case 22:
                    openWxCustomerResultCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 23:
                    reportUserDataCallUnity((String) objs[0], ((Integer) objs[1]).intValue(), (String) objs[2]);
                    return;
                case 24:
                    authCertifyCallUnity((String) objs[0]);
                    return;
                case 25:
                    coolSplashCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 26:
                    unshippedCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 27:
                    questionnaireUnity(((Boolean) objs[0]).booleanValue());
                    return;
                case 28:
                    accountLevelUnity((String) objs[0]);
                    return;
                default:
                    return;
            }
        }
    }

    public void onAdStart(boolean isShow, String unitId) {
        // The flag is written as "true" or "false", followed by a separator and the unit id. The
        // same text is logged and then sent.
        String str = Boolean.toString(isShow) + Base64DecryptUtils.decrypt(new byte[]{}, 131) + unitId;
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 208) + str);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 182), str);
    }

    public void msgAdResultCall(String result) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 187) + result);
        // result is logged and sent unchanged.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 120), result);
    }

    public void loginResultCallUnity(boolean isSuc) {
        // As with requestPushInfoCallUnity, Unity receives one of two fixed texts instead of the
        // boolean itself.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 91), isSuc ? Base64DecryptUtils.decrypt(new byte[]{}, 152) : HexDecryptUtils.decrypt(new byte[]{}, 157));
    }

    public void getUserInfoResultCallUnity(boolean isSuc, String msg) {
        // A different fixed suffix is appended to msg for success and failure. Unity tells the two
        // apart by that suffix, since no separate flag is sent.
        StringBuilder sb;
        if (isSuc) {
            sb = new StringBuilder();
            sb.append(msg);
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 125));
            msg = sb.toString();
        } else {
            sb = new StringBuilder();
            sb.append(msg);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 88));
            msg = sb.toString();
        }
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 87) + msg);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 235), msg);
    }

    public void checkOrderId(String orderId) {
        GameSdkBridge.getInstance().checkOrderId(orderId);
    }

    public boolean isAdReady(String msg) {
        return GameSdkBridge.getInstance().isAdReady(msg);
    }

    public void getLostOrderData() {
        GameSdkBridge.getInstance().getLostOrderData();
    }

    public void getVerForNet() {
        GameSdkBridge.getInstance().getVerForNet();
    }

    public void getProdouctData() {
        GameSdkBridge.getInstance().getProdouctData();
    }

    public void getSurveyVerForNet() {
        GameSdkBridge.getInstance().getSurveyVerForNet();
    }

    public void requestInviteInfoCallUnity(int enabled, String type, String curId) {
        // The enabled flag, type and curId are joined with two separators. The invite, net-cash
        // and pvp callbacks all use this three-field layout.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 62), enabled + Base64DecryptUtils.decrypt(new byte[]{}, 20) + type + Base64DecryptUtils.decrypt(new byte[]{}, 163) + curId);
    }

    public void getInviteInfo() {
        GameSdkBridge.getInstance().getInviteInfo();
    }

    public void inviteWithDraw(int id, final float money) {
        GameSdkBridge.getInstance().inviteWithDraw(id, money);
    }

    public void inviteBindWX(String data, String cur, final String score, String currency) {
        GameSdkBridge.getInstance().inviteBindWX(data, cur, score, currency);
    }

    public void inviteGetRankInfo() {
        GameSdkBridge.getInstance().inviteGetRankInfo();
    }

    public void openActivityNotice() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityWeb(final String msg1, final String msg2) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openActivityWeb(msg1, msg2);
            }
        });
    }

    public void openActivityPage() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openActivityPage();
            }
        });
    }

    public void requestNetCashInfoCallUnity(int enabled, String type, String curId) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 147), enabled + HexDecryptUtils.decrypt(new byte[]{}, 156) + type + HexDecryptUtils.decrypt(new byte[]{}, 57) + curId);
    }

    public void netCashGetNewWithDraw(String account, String name, float ccash) {
        GameSdkBridge.getInstance().netCashGetNewWithDraw(account, name, ccash);
    }

    public void netCashGetCoins() {
        GameSdkBridge.getInstance().netCashGetCoins();
    }

    public void netCashWithDrawCoins(final String bc, final int score, float code) {
        GameSdkBridge.getInstance().netCashWithDrawCoins(bc, score, code);
    }

    public void netCashAwardCoins(int coins) {
        GameSdkBridge.getInstance().netCashAwardCoins(coins);
    }

    public void netCashGetPiggly() {
        GameSdkBridge.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        GameSdkBridge.getInstance().netCashGetPigglyInfo();
    }

    public void netCashEnterWallet() {
        GameSdkBridge.getInstance().netCashEnterWallet();
    }

    public void netCashGetUserInfo(String account, String wxInfo) {
        GameSdkBridge.getInstance().netCashGetUserInfo(account, wxInfo);
    }

    public void netCashWXLogin(String score, String as, String data, String alerter) {
        GameSdkBridge.getInstance().netCashWXLogin(score, as, data, alerter);
    }

    public void netCashLogin() {
        GameSdkBridge.getInstance().netCashLogin();
    }

    public void netCashBindAL(String account) {
        GameSdkBridge.getInstance().netCashBindAL(account);
    }

    public void netCashBindWX(String bc, String binded, String coin, String accountId) {
        GameSdkBridge.getInstance().netCashBindWX(bc, binded, coin, accountId);
    }

    public void netCashGetRecordRequire(String bc) {
        GameSdkBridge.getInstance().netCashGetRecordRequire(bc);
    }

    public void netCashGetRequireWithDraw(String account, String name, int score) {
        GameSdkBridge.getInstance().netCashGetRequireWithDraw(account, name, score);
    }

    public void netCashGetRequireWithDraw(String account, String name, final float score) {
        GameSdkBridge.getInstance().netCashGetRequireWithDraw(account, name, score);
    }

    public void netCashGetWithDrawConfig() {
        GameSdkBridge.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashCustomWithDraw(String bc, float score) {
        GameSdkBridge.getInstance().netCashCustomWithDraw(bc, score);
    }

    public void netCashQuickAward(int type, String name, int account) {
        GameSdkBridge.getInstance().netCashQuickAward(type, name, account);
    }

    public void netCashWithdraw(String apk, int coin, float code) {
        GameSdkBridge.getInstance().netCashWithdraw(apk, coin, code);
    }

    public void netCashWithdraw(int coin, float code) {
        // This overload passes a fixed first argument in place of apk and forwards coin and code
        // unchanged.
        GameSdkBridge.getInstance().netCashWithdraw(HexDecryptUtils.decrypt(new byte[]{}, 104), coin, code);
    }

    public void netCashLimitWithdraw(int coin, float apk) {
        // Supplies a fixed first argument, as the short netCashWithdraw overload does, and passes
        // coin and apk through as the second and third values.
        GameSdkBridge.getInstance().netCashLimitWithdraw(Base64DecryptUtils.decrypt(new byte[]{}, 166), coin, apk);
    }

    public void netCashLimitWithdraw(String apk, int coin, float code) {
        GameSdkBridge.getInstance().netCashLimitWithdraw(apk, coin, code);
    }

    public void orderPay(final String orderId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(orderId);
            }
        });
    }

    /**
     * Both map-based orderPay overloads capture the map reference and use it when the main thread
     * runs the task.
     */
    public void orderPay(int payType, HashMap<String, String> extra) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payType, extra);
            }
        });
    }

    public void orderPay(HashMap<String, String> extra) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(extra);
            }
        });
    }

    public void openDB() {
        GameSdkBridge.getInstance().openDB();
    }

    public void requestQuestionCallUnity(String ver, String msg) {
        // ver and msg are joined with a separator, in the same layout as the survey and integral
        // callbacks.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 20), ver + HexDecryptUtils.decrypt(new byte[]{}, 139) + msg);
    }

    public void reportIntegral(String integral) {
        GameSdkBridge.getInstance().reportIntegral(integral);
    }

    public void reportUserData(String data) {
        GameSdkBridge.getInstance().reportUserData(data);
    }

    public void openExitGame() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openExitGame();
            }
        });
    }

    public void openAppraise() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openAppraise();
            }
        });
    }

    public void openNewIntegralActivity(final String msg) {
        // Unlike most open methods, this one calls the bridge directly on the caller's thread
        // instead of posting to the main thread.
        GameSdkBridge.getInstance().openNewIntegralActivity(msg);
    }

    public void openNewIntegralActivityV3(String type) {
        GameSdkBridge.getInstance().openNewIntegralActivityV3(type);
    }

    public void getReportUserData() {
        GameSdkBridge.getInstance().getReportUserData();
    }

    public void getChatList() {
        GameSdkBridge.getInstance().getChatList();
    }

    public String getAdPositionParam(String position, String key) {
        return GameSdkBridge.getInstance().getAdPositionParam(position, key);
    }

    public void getUserSysInfo(String sys) {
        GameSdkBridge.getInstance().getUserSysInfo(sys);
    }

    public void inviteShare() {
        GameSdkBridge.getInstance().inviteShare();
    }

    public void inviteVisit() {
        GameSdkBridge.getInstance().inviteVisit();
    }

    public void inviteLogin() {
        GameSdkBridge.getInstance().inviteLogin();
    }

    public void inviteADReport(int type) {
        GameSdkBridge.getInstance().inviteADReport(type);
    }

    public void invitePassReport(int type) {
        GameSdkBridge.getInstance().invitePassReport(type);
    }

    public void getInviteDrawList(int id, int page) {
        GameSdkBridge.getInstance().getInviteDrawList(id, page);
    }

    public void getInviteDevoteList(int id, int page) {
        GameSdkBridge.getInstance().getInviteDevoteList(id, page);
    }

    public void setGameName(String gameName) {
        GameSdkBridge.getInstance().setGameName(gameName);
    }

    public void setAccountId(String userId) {
        GameSdkBridge.getInstance().setAccountId(userId);
    }

    public void setTrackArtifact(String artifact) {
        GameSdkBridge.getInstance().setTrackArtifact(artifact);
    }

    public void applicationExit() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().applicationExit();
            }
        });
    }

    public void openFeedback(String LabelName) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openFeedback(LabelName);
            }
        });
    }

    public void openFeedback(String className, String function) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openFeedback(className, function);
            }
        });
    }

    public void setNodeInfo(String data) {
        GameSdkBridge.getInstance().setNodeInfo(data);
    }

    public void requestGetNodeInfoCallUnity() {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 85));
        // The payload is empty. The call only tells Unity's fixed target that node information was
        // requested.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 148), "");
    }

    public void setTjParameter(String tjData) {
        GameSdkBridge.getInstance().setTjParameter(tjData);
    }

    public void reportBalance(int balance, int leve) {
        GameSdkBridge.getInstance().reportBalance(balance, leve);
    }

    public void requestGetSceneNameCallUnity() {
        // Also sends an empty payload, to a different fixed object.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 85), "");
    }

    public void xyxAdClickExposure(boolean isClick, String unitId) {
        GameSdkBridge.getInstance().xyxAdClickExposure(isClick, unitId);
    }

    public void openMiniProgram(final String data, final String path) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMiniProgram(data, path);
            }
        });
    }

    public void pvpLogin(String Path, String data, String path) {
        GameSdkBridge.getInstance().pvpLogin(Path, data, path);
    }

    public void pvpWithDrawList(int id, int pageNum) {
        GameSdkBridge.getInstance().pvpWithDrawList(id, pageNum);
    }

    public void pvpWithDraw(String account) {
        GameSdkBridge.getInstance().pvpWithDraw(account);
    }

    public void pvpReceiveAward(String assetId) {
        GameSdkBridge.getInstance().pvpReceiveAward(assetId);
    }

    public void pvpGameStart(String key) {
        GameSdkBridge.getInstance().pvpGameStart(key);
    }

    public void pvpBindWX(String password, final String bc, final String bind) {
        GameSdkBridge.getInstance().pvpBindWX(password, bc, bind);
    }

    public void pvpAdReport(int amount) {
        GameSdkBridge.getInstance().pvpAdReport(amount);
    }

    public void pvpTicketReport(int id, int score) {
        GameSdkBridge.getInstance().pvpTicketReport(id, score);
    }

    public void requestPvpInfoCallUnity(int enabled, String type, String curId) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 68), enabled + HexDecryptUtils.decrypt(new byte[]{}, 221) + type + HexDecryptUtils.decrypt(new byte[]{}, 58) + curId);
    }

    public void showYXDebugDialog() {
        // Goes through ActivityRef instead of the bridge, using the activity stored there by init.
        ActivityRef.getInstance().launchActivityMethod();
    }

    public boolean openNotificationSettings() {
        return GameSdkBridge.getInstance().openNotificationSettings();
    }

    public void questionnaireUnity(boolean result) {
        DebugLog.logDebugTagged(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 19) + result);
        // The boolean is sent as the text "true" or "false".
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 118), result + "");
    }

    public void openQuestionnaire(String name) {
        GameSdkBridge.getInstance().openQuestionnaire(name);
    }

    public void coolSplashCallUnity(String type, String message) {
        DebugLog.logDebugTagged(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 219) + type + Base64DecryptUtils.decrypt(new byte[]{}, 75) + message);
        // type and message are logged with one separator and sent with another.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 61), type + Base64DecryptUtils.decrypt(new byte[]{}, 251) + message);
    }

    public void unshippedCallUnity(String orderId, String payId) {
        DebugLog.logDebugTagged(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 74) + orderId + Base64DecryptUtils.decrypt(new byte[]{}, 28) + payId);
        // Unity receives the order id and pay id inside fixed fragments, so the payload is more
        // than the two values alone.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 159) + orderId + HexDecryptUtils.decrypt(new byte[]{}, 15) + payId);
    }

    public int openDeepLink(String str) {
        return GameSdkBridge.getInstance().openDeepLink(str);
    }

    public String getOpenGLVersion() {
        return GameSdkBridge.getInstance().getOpenGLVersion();
    }

    public void gameHolidays() {
        GameSdkBridge.getInstance().gameHolidays();
    }

    public void TJChargeResult(String payId) {
        GameSdkBridge.getInstance().TJChargeResult(payId);
    }

    public String getVerName() {
        return GameSdkBridge.getInstance().getVerName();
    }

    public void shockPhoneTime(long time) {
        GameSdkBridge.getInstance().shockPhoneTime(time);
    }

    public void shockPhone() {
        GameSdkBridge.getInstance().shockPhone();
    }

    public void exposure(String data, String align) {
        GameSdkBridge.getInstance().exposure(data, align);
    }

    public void openAutoPos(String value) {
        GameSdkBridge.getInstance().openAutoPos(value);
    }

    public void closeAutoPos(String value) {
        GameSdkBridge.getInstance().closeAutoPos(value);
    }

    public String getDefaultFeeItem(int index) {
        return GameSdkBridge.getInstance().getDefaultFeeItem(index);
    }

    public String getDefaultFeeInfo() {
        return GameSdkBridge.getInstance().getDefaultFeeInfo();
    }

    public String getFeeItemByTypeAndId(int detailFeeType, int index) {
        return GameSdkBridge.getInstance().getFeeItemByTypeAndId(detailFeeType, index);
    }

    public String getFeeInfoByType(int index) {
        return GameSdkBridge.getInstance().getFeeInfoByType(index);
    }

    public String wordFilter(String text) {
        return GameSdkBridge.getInstance().wordFilter(text);
    }

    public void wordFilterUpdate() {
        GameSdkBridge.getInstance().wordFilterUpdate();
    }

    /**
     * An empty or null str sends a single message that wraps str in fixed fragments, with no code.
     * Otherwise code starts at 1 and ageInterval at 0. code is read from the JSON, and only when
     * code is 0 is a nested field decoded with TextCodec.decodeString, parsed again, and used for
     * ageInterval. For example, code 0 and a nested value of 2 make Unity receive the code,
     * separator, str, separator and 2.
     */
    public void authCertifyCallUnity(String str) {
        DebugLog.logDebugTagged(this.TAG, str);
        if (!TextUtils.isEmpty(str)) {
            int code = 1;
            int ageInterval = 0;
            boolean parseFailed = false;
            // Anything other than a JSON error is still reported to Unity before it propagates.
            try {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 126))) {
                        code = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 240));
                        if (code == 0 && jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
                            JSONObject errorJsonObject = new JSONObject(TextCodec.decodeString(jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 191))));
                            if (errorJsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
                                ageInterval = errorJsonObject.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 182));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a JSON error, code keeps whatever had been read before the failure. The
                    // message below then sends it with str and a fixed "0" instead of ageInterval.
                    parseFailed = true;
                    DebugLog.logDebugTagged(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 251));
                }
            } catch (Throwable throwable) {
                // Any other error or exception still sends a report with "0" before it is
                // rethrown, so Unity is told even when this method exits abnormally.
                UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 149), code + HexDecryptUtils.decrypt(new byte[]{}, 9) + str + Base64DecryptUtils.decrypt(new byte[]{}, 168) + "0");
                throw throwable;
            }
            if (parseFailed) {
                UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 91), code + Base64DecryptUtils.decrypt(new byte[]{}, 24) + str + Base64DecryptUtils.decrypt(new byte[]{}, 85) + "0");
                return;
            }
            // On the success path the parsed code and ageInterval are sent. When the top-level key
            // is absent, that means the defaults 1 and 0.
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 196), code + HexDecryptUtils.decrypt(new byte[]{}, 219) + str + HexDecryptUtils.decrypt(new byte[]{}, 215) + ageInterval);
        } else {
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 170) + str + HexDecryptUtils.decrypt(new byte[]{}, 9));
        }
    }

    public int authState() {
        return GameSdkBridge.getInstance().authState();
    }

    // Invisible view in the top-right corner; five taps within two seconds start a configured debug entry.
    public void test() {
        // Adds an invisible tap target that counts taps. Five taps within two seconds of the first
        // one load a class named by AnalyticsProxy config and call one of its methods with this
        // activity.
        FrameLayout tempView = new FrameLayout(this);
        tempView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // The window is measured from the first tap, not from the previous one. Taps at 0,
                // 300, 600, 900 and 1200 ms fire on the fifth tap, while a tap 2100 ms after the
                // first restarts the count at 1.
                if (nowTime - UnityGameActivity.this.clickStartTime < 2000) {
                    UnityGameActivity.this.clickTime = UnityGameActivity.this.clickTime + 1;
                    // Both counters are reset before the reflective call, so a failure in it still
                    // leaves a clean state for the next sequence.
                    if (UnityGameActivity.this.clickTime >= 5) {
                        UnityGameActivity.this.clickTime = 0;
                        UnityGameActivity.this.clickStartTime = 0;
                        DebugLog.logDebugMessage(UnityGameActivity.this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 14));
                        String className = AnalyticsProxy.sharedInstance().fetchText(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                        DebugLog.logDebugMessage(UnityGameActivity.this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 177) + className);
                        try {
                            // Class.forName only loads a class already available to the app.
                            // newInstance needs a public no-argument constructor, and getMethod
                            // needs a public method that takes a single Activity.
                            Class cls = Class.forName(className);
                            Object objClass = cls.newInstance();
                            Class[] argTypes = new Class[]{Activity.class};
                            Object[] args = new Object[]{UnityGameActivity.this};
                            String methodName = AnalyticsProxy.sharedInstance().fetchString(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 198));
                            // An empty configured method name falls back to a fixed default before
                            // the lookup.
                            if (TextUtils.isEmpty(methodName)) {
                                methodName = Base64DecryptUtils.decrypt(new byte[]{}, 65);
                            }
                            Method method = cls.getMethod(methodName, argTypes);
                            method.invoke(objClass, args);
                        } catch (Exception e) {
                            DebugLog.logDebugMessage(UnityGameActivity.this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 160) + e.toString());
                        }
                    }
                } else {
                    UnityGameActivity.this.clickTime = 1;
                    UnityGameActivity.this.clickStartTime = nowTime;
                }
                DebugLog.logDebugMessage(UnityGameActivity.this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 236) + UnityGameActivity.this.clickTime);
            }
        });
        // The view is 10 dp wide and 60 dp tall. Gravity 53 is Gravity.TOP (48) plus Gravity.RIGHT
        // (5), which places it in the top-right corner over the Unity content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(this, 10.0f), DensityUtils.dpToPx(this, 60.0f));
        layoutParams.gravity = 53;
        addContentView(tempView, layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String str) {
        if (!TextUtils.isEmpty(str) && str.contains(HexDecryptUtils.decrypt(new byte[]{}, 122))) {
            // split takes a regular expression and [1] is the second piece, the text between the
            // first and second separator or up to the end. str must contain the separator for that
            // piece to exist.
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 153), str.split(HexDecryptUtils.decrypt(new byte[]{}, 237))[1]);
        } else if (!TextUtils.isEmpty(str) && str.contains(HexDecryptUtils.decrypt(new byte[]{}, 120))) {
            // Unity receives a fixed prefix followed by the second piece of the split.
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 251) + str.split(Base64DecryptUtils.decrypt(new byte[]{}, 204))[1]);
        } else if (!TextUtils.isEmpty(str)) {
            if (str.contains(HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                // The third marker follows the same pattern: a fixed prefix is put in front of the
                // second piece of the split before sending.
                UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 121) + str.split(HexDecryptUtils.decrypt(new byte[]{}, 241))[1]);
            }
        }
    }
}
