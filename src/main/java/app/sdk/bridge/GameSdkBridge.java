package app.sdk.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.hub.AnalyticsHub;
import com.autopos.AutoPosBridge;
import com.cashout.BalanceReporter;
import com.reyun.tracking.utils.az;
import com.wdkwxs.TrackingBridge;
import com.settings.SettingsReader;

import ads.base.agent.AdDisplayManager;
import ads.base.agent.AdInfo;
import ads.base.agent.AdManager;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameSdkBridge implements LifecycleObserver, AppContext {
    private boolean isOpenBanner;
    public int bannerCount = 0;
    private ExitCallback exitCallBack = null;
    //放置ads.base.core.BaseAd
    private Map<String, Object> natMap = new HashMap<>();


    public interface ExitCallback {
        void onExit();
    }


    public void TjPayCharge(HashMap<String, String> payResponse, String channelCode, int chargeType, String productId, int balance) {
        HashMap<String, Object> props = new HashMap<>();
        String disKey = Base64DecryptUtils.decrypt(new byte[]{}, 136);
        props.put(disKey, az.ZbbUiZBsoFL());

        disKey = Base64DecryptUtils.decrypt(new byte[]{}, 131);
        props.put(disKey, az.TXMdUURYRX());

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
        if (modelConstant != null && modelConstant.length() > 0) {
            try {
                props.putAll(PrefsUtils.jsonToMap(modelConstant));
            } catch (Exception ex) {
                DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 41),
                        Base64DecryptUtils.decrypt(new byte[]{}, 188) + ex.toString());
            }
        }

        String chargeName = HexDecryptUtils.decrypt(new byte[]{}, 195);
        AnalyticsHub.getInstance().event(AppSdkManager.getInstance().getContext(), chargeName, props);
    }


    public void applicationExit() {
        final Activity activity = AdManager.getInstance().getCurrentActivity();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 168));
        if (Build.VERSION.SDK_INT >= 21) {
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
        System.exit(0);
    }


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


}
