package app.sdk.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.hub.AnalyticsHub;
import com.adstate.AdStateBridge;
import com.balance.BalanceReporter;
import com.nativelog.NativeLogBridge;
import com.settings.SettingsReader;

import app.ads.model.BaseAd;
import ads.base.agent.AdManager;
import ads.base.agent.AdManager2;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.assets.loader.PermissionUtils;
import app.config2.GameSdk;
import app.config2.PayFacade;
import app.config2.UploadManager;
import app.core.AppSdkManager;
import app.message.registry.ServiceRegistry;
import app.sdk.plugin.base.registry.service.DataPlugin;
import app.plugin.lifecycle.MessageListener;
import app.sdk.plugin.base.registry.service.UploadDataPlugin;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CacheHandler implements LifecycleObserver, AppContext {

    public Context context;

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


    public void openYsAdLimitSize(String adId, int x, int y, int width, int height, int showType) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 227), 
                HexDecryptUtils.decrypt(new byte[]{}, 188) + adId + 
                Base64DecryptUtils.decrypt(new byte[]{}, 8) + x + 
                Base64DecryptUtils.decrypt(new byte[]{}, 187) + y + 
                Base64DecryptUtils.decrypt(new byte[]{}, 204) + width + 
                HexDecryptUtils.decrypt(new byte[]{}, 158) + height + 
                HexDecryptUtils.decrypt(new byte[]{}, 56) + showType);
        BaseAd logicAd = AdManager.getInstance3().createAd(adId);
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
        AnalyticsHub.getInstance().profileSignIn(name, accountType);
    }

    /**
     * 统计用户注销
     */
    public void profileSignOff() {
        AnalyticsHub.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String eventname) {
        MessageListener listener = ServiceRegistry.notificationService;
        if (listener != null) {
            listener.sendMessage(eventname);
        }
    }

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

    public boolean redeemEnable() {
        DataPlugin dataPlugin = ServiceRegistry.dataService;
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
        DataPlugin dataPlugin = ServiceRegistry.dataService;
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

    public void requestPermissions(String permission) {
        String[] permissionArr = permission.split(HexDecryptUtils.decrypt(new byte[]{}, 143));
        PermissionUtils.requestPermissions(AdManager.getInstance3().getCurrentActivity(), permissionArr);
    }

    public void requestXyxConfig(String gamId) {
        ChargeRequest.getInstance().requestConfig(context, gamId);
    }

    public void setALiYunUpData(String content) {
        UploadDataPlugin uploadPlugin = ServiceRegistry.selfRegistry;
        if (uploadPlugin != null) {
            uploadPlugin.onNotify(content);
        }
    }

    public void setAccountId(String accountId) {
        AnalyticsHub.getInstance().setAccountId(accountId);
    }   
}
