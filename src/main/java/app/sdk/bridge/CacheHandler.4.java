package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;
import com.adpos.AdPositionBridge;
import com.tg.socialsdk.AgentManager;
import com.questionnaire.QuestionnaireActivity;

import app.data.db.DbHelper;
import app.sdk.ads.agent.AdBinder;
import ads.base.agent.AdManager;
import app.message.registry.ServiceRegistry;
import app.plugin.lifecycle.ContextPlugin;
import app.plugin.lifecycle.LoaderPlugin;
import app.sdk.core.base.registry.plugin.PageUrlPlugin;
import app.sdk.core.base.registry.plugin.PageUrlPluginV3;
import app.plugin.lifecycle.ReadyPlugin;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.assets.loader.ThreadUtils;
import app.sdk.core.ui.page.AppContext;
import app.config2.PayFacade;
import app.startup.ParamStore;
import app.startup.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheHandler implements LifecycleObserver, SdkBridge {

    /**
     * 上下文
     */
    public Context context;

    /**
     * cd key 输入框
     */
    private InputDialog mCDKeyDialog;

    /**
     * 广告记录
     */
    private SessionInfo mOpenAdRecord;

    /**
     * 底部广告是否显示
     */
    private boolean isOpenBanner;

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

    public void openDB() {
        DbHelper.openDatabase(context);
    }

    /**
     * 拉起积分墙
     */
    public void openIntegralActivity() {
        LoaderPlugin plugin = ServiceRegistry.dataService;
        if (plugin != null) {
            plugin.onStart();
        }
    }

    /**
     * 拉起积分墙
     */
    public void openNewIntegralActivity(String gameId) {
        PageUrlPlugin plugin = ServiceRegistry.eventService;
        if (plugin != null) {
            plugin.setUrl(gameId);
        }
    }

    /**
     * 拉起积分墙的v3，用于区分新老的积分墙
     */
    public void openNewIntegralActivityV3(String gameId) {
        PageUrlPluginV3 plugin = ServiceRegistry.fileService;
        if (plugin != null) {
            plugin.setUrl(gameId);
        }
    }

    /**
     * 拉起微信客服
     */
    public void openWxCustomer(String channel, String appId, final BoolStringCallback callback) {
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
        AdManager.getInstance3().initSdk();
        PayFacade.getInstance().openExitGame();
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                CacheHandler.this.openAd(Base64DecryptUtils.decrypt(new byte[]{}, 5));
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
                    if (adConfig && !Base64DecryptUtils.decrypt(new byte[]{}, 99).equals(adName)) {
                        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 102) + adName + HexDecryptUtils.decrypt(new byte[]{}, 40));
                    } else {
                        isBind = AdBinder.getInstance().bindAd(adName);
                        EventBus.getDefault().post(new EventArgs(20, isBind, adName));
                    }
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
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, QuestionnaireActivity.class);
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
        ReadyPlugin plugin = ServiceRegistry.cameraService;
        if (plugin != null) {
            return plugin.isReady();
        }
        return false;
    }

    /**
     * 打开微信客服的结果回调
     */
    public interface BoolStringCallback {
        void onResult(boolean success, String msg);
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
}
