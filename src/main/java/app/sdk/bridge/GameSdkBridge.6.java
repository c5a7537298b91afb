package app.sdk.bridge;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.hub.AnalyticsHub;
import com.adstate.AdStateChecker;
import ads.base.agent.AdManager2;
import app.sdk.pay.core.FeeXmlReader;
import app.config2.PayFacade;
import app.sdk.pay.core.PayParams;
import app.message.registry.ServiceRegistry;
import app.sdk.platform.base.plugin.lifecycle.OrderPlugin;
import app.plugin.lifecycle.ProxyController;
import app.assets.loader.PrefsUtils;
import app.assets.loader.MmkvStore;
import app.assets.loader.MainHandler;
import app.assets.loader.DebugLog;
import app.assets.loader.ThreadUtils;
import app.core.AppSdkManager;
import app.config.ReportUploader;
import app.config.xml.SplashConfig;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class GameSdkBridge implements LifecycleObserver, AppContext {
    public Context context = null;

    private PayParams mPayParams = null;
    public int bannerCount = 0;

    //显示支付失败的时候显示提示框
    public void showPayFailDialog() {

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

    public interface ExitCallback {
        public void onExit();
    }

    public interface NoticeConfigListener {
        public void onSuccess(boolean ok, String message);
        public void onFailure(boolean ok, String message);
    }

    public interface BoolStringCallback {
        public void onResult(boolean ok, String message);
    }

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

    public void getLoginNoticeConfig() {
        AppSdkManager.getInstance().requestLoginNotice();
    }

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
        OrderPlugin orderPlugin = ServiceRegistry.orderPlugin;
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

    public void orderPay(HashMap<String, String> productinfo) {
        if (!productinfo.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
            productinfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), getDefaultPayType() + "");
        }

        PayFacade.getInstance().orderPay(0, productinfo);
    }

    public void orderPay(int productid, HashMap<String, String> productinfo) {
        if (!productinfo.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 175))) {
            productinfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), getDefaultPayType() + "");
        }

        PayFacade.getInstance().orderPay(productid, productinfo);
    }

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

    public void orderPay(int price, int quantity, String orderid, String productname, int counttype, String ccy, String orderno, String offerId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(price, quantity, orderid, productname, counttype, ccy,
                        orderno, offerId, Base64DecryptUtils.decrypt(new byte[]{}, 20));
            }
        });
    }

    public void orderPay(int productId, int buytimes, String goodNo, String goodName, int moneyTotal, String CcyCode, String NotifyUrl,
                         String OrderNo, String Extras) {
        FeeXmlReader feeXmlReader = PayFacade.getInstance().getDefaultFeeInfo();
        if (feeXmlReader != null) {
            FeeXmlReader.Entry entry = feeXmlReader.findEntry(productId);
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
}
