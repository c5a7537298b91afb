package app.sdk.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.invite.InviteApi;
import com.h.nr.PayError;
import com.signature.SignUtil;
import com.adcontrol.AdControl;
import com.reyun.tracking.utils.az;
import com.tg.socialsdk.UserCenter;
import com.update.UpdateManager;
import ads.base.agent.CacheHandler;
import app.plugin.lifecycle.LoaderPlugin;
import app.plugin.lifecycle.ContextHandler;
import app.plugin.lifecycle.StateController;
import app.assets.loader.PrefsUtils;
import app.assets.loader.MmkvStore;
import app.assets.loader.PermissionUtils;
import app.assets.loader.DebugLog;
import app.message.registry.ServiceRegistry;
import app.account.AccountManager;
import app.core.AppSdkManager;
import app.core.ReportConfig;
import app.core.SdkBootstrap;
import app.notice.IdCardValidator;
import app.config2.FeeInfo;
import app.config2.PayFacade;
import app.config2.PayParams;
import app.config2.PayService;
import app.user.UserInfoCallback;
import app.user.UserInfoResult;

import java.io.BufferedInputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameSdkBridge implements LifecycleObserver, AppContext {
    public Context context;
    public boolean isInit;
    private PayParams mPayParams;
    public boolean isRedPacketModuleExist = false;

    public interface UserInfoListener {
        void onResult(boolean success, String info);
    }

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

    public String getStrFromBufferInputSteam(BufferedInputStream stream) {
        if (stream == null) {
            return "";
        }
        byte[] buffer = new byte[512];
        StringBuilder builder = new StringBuilder();
        try {
            int read;
            // stops once a read returns less than a full buffer
            do {
                read = stream.read(buffer);
                if (read > 0) {
                    builder.append(new String(buffer, 0, read));
                }
            } while (read >= 512);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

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
        return UpdateManager.getUpdateInfo();
    }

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
        UserCenter.getInstance().updateUserInfo(type, new UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfoResult result) {
                UserInfoListener userInfoListener = listener;
                if (userInfoListener != null) {
                    if (result != null) {
                        result.fillMap(new HashMap<>());
                        throw null;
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
        return az.YPMplNoIso();
    }

    public void getVerForNet() {
        LoaderPlugin versionService = ServiceRegistry.versionService;
        if (versionService != null) {
            versionService.requestVersion();
        }
    }

    public String getVerName() {
        return az.UkZQxFxMupUDQyRRtq();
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
        return az.EIoKXvpnVYuEVdiyoi();
    }

    public String getXyxConfigString() {
        String paramJSON = ChargeRequest.getInstance().getConfigString();
        return paramJSON;
    }

    public boolean grantedPermission(String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    public void hideUpdateWin() {
        UpdateManager.hideUpdateWin();
    }

    public boolean identityCardVerification(String idNum) {
        String md5 = IdCardValidator.encodeIdCard(idNum);

        String checkMd5 = Base64DecryptUtils.decrypt(new byte[]{}, 155);

        if (!md5.equals(checkMd5))
            return false;

        return true;
    }

    public void init() {
        if (isInit)
            return;
        isInit = true;

        boolean debug;

        try {
            if ((context.getApplicationInfo() != null) && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0))
                debug = true;
            else
                debug = false;
        } catch (Exception e) {
            debug = true;
        }

        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 242));
        az.zXgncCstDvvYFXy();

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
        initPay();

        AdControl.setEnabled(true);
        AppSdkManager.getInstance().startAll();

        initAppLaunch(this.context);
        initOppoPush(this.context);
        initVivoPush(this.context);
        startSplash();
        this.initQbSdk(this.context);
        this.initNotice();
    }

    public void initContext(Context context) {
        this.context = context;
    }

    public void initGameConfig(int startId) {
        AppSdkManager.getInstance().setGameId(startId);
    }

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
                if (resultCode != 0) {
                    if (resultCode != 1) {
                        if (resultCode == 2) {
                            GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 3, 0);
                            EventBus.getDefault().post(new GameEvent(11, Base64DecryptUtils.decrypt(new byte[]{}, 135), payId, payName, orderId));
                        }
                    } else {
                        GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 2, 0);
                        EventBus.getDefault().post(new GameEvent(11, HexDecryptUtils.decrypt(new byte[]{}, 81), payId, payName, orderId));
                    }
                } else {
                    GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 1, 0);
                    EventBus.getDefault().post(new GameEvent(11, Base64DecryptUtils.decrypt(new byte[]{}, 150), payId, payName, orderId));
                }
            }

            @Override
            public void onPayError(PayError error) {}
        });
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
                            EventBus.getDefault().post(new GameEvent(11, Base64DecryptUtils.decrypt(new byte[]{}, 183), payId, payName, orderId));
                        }
                    } else {
                        GameSdkBridge.this.reportPayResult(orderId, params.getPrice(), 2, 1);
                        EventBus.getDefault().post(new GameEvent(11, HexDecryptUtils.decrypt(new byte[]{}, 122), payId, payName, orderId));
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
                    EventBus.getDefault().post(new GameEvent(11, Base64DecryptUtils.decrypt(new byte[]{}, 166), payId, payName, orderId));
                }
            }
        });
        PayFacade.getInstance().setUnshippedCallback(new PayFacade.UnshippedCallback() {
            @Override
            public void onResult(int code, String orders) {
                EventBus.getDefault().post(new GameEvent(26, "" + code, orders));
            }
        });
    }

    public void initQbSdk(Context context) {
        ContextHandler qbSdkService = ServiceRegistry.qbSdkService;
        if (qbSdkService != null) {
            qbSdkService.init(context);
        }
    }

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

    public boolean isAdReady(String adType) {
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 129)))
            return true;

        return CacheHandler.getInstance().isReady(adType);
    }

    public boolean isAdTypeExist(String adType) {
        return AdControl.hasAdType(adType);
    }

    public boolean isBillingPointExist(String type) {
        boolean vaild = false;
        try {
            Integer.valueOf(type);
        } catch (Exception e) {
            return vaild;
        }

        FeeInfo defaultFeeInfo = PayFacade.getInstance().getDefaultFeeInfo();
        if (defaultFeeInfo != null && defaultFeeInfo.findEntry(Integer.parseInt(type)) != null) {
            vaild = true;
        }
        return vaild;
    }

}
