package app.sdk.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.hub.AnalyticsHub;
import com.netcash.NetCashApi;
import com.reyun.tracking.utils.az;
import com.tg.socialsdk.AgentManager;
import com.wdkwxs.TrackingBridge;
import com.velvofen.NativeLogger;
import ads.base.agent.AdInfo;
import app.ads.model.BaseAd;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.config2.PayFacade;
import app.config2.UploadManager;
import app.config2.XmlConfigReader;
import app.message.registry.ServiceRegistry;
import app.plugin.lifecycle.LoaderPlugin;
import app.plugin.lifecycle.PluginProxy;
import app.plugin.lifecycle.ProxyController;
import app.plugin.lifecycle.SessionPlugin;
import app.plugin.lifecycle.StateController;
import app.plugin.lifecycle.StatusPlugin;
import app.sdk.AnalyticsProxy;
import app.startup.ParamStore;
import app.startup.ResultCallback;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CacheHandler implements LifecycleObserver, TrackingMarker{

    public Context context;

    public boolean isInit;
    public boolean isKey;

    public void login(final int mode, final BoolStringCallback callback) {
        AgentManager.getInstance().login(mode, new ResultCallback() {
            @Override
            public void onResult(ParamStore paramsOut) {
                if (callback != null) {
                    if (paramsOut != null) {
                        paramsOut.getStatusCode();
                        throw null;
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


    public void kafkaReport(int packageId, String json) {
        NativeLogger.report(packageId, json);
    }

    public void loginAndGetUserInfo(int mode, final BoolStringCallback callback) {
        AgentManager.getInstance().login(mode, new ResultCallback() {
            @Override
            public void onResult(ParamStore paramsOut) {
                if (paramsOut != null) {
                    paramsOut.getStatusCode();
                    throw null;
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

    public interface BoolStringCallback {
        void onResult(boolean status, String data);
    }

    public String nativeGetConfigString() {
        return TrackingBridge.getConfigString();
    }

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

        String androidId = az.frzYLeUgvyh();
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
                    CacheHandler.this.initsdk();
                }
            }, 1L);
        }
    }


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



    private Map<String, Object> natMap = new HashMap<>();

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


    public boolean isRedPacketModuleExist = false;
    public int keyTime = 6;

    public boolean isNewWbVer() {
        return UploadManager.getInstance().isLimitReached();
    }

    public boolean isPayReady() {
        XmlConfigReader brdSplash = PayFacade.getInstance().getDefaultFeeInfo();

        return brdSplash != null && brdSplash.getEntryCount() > 1;
    }

    public boolean isKey() {
        return this.isKey;
    }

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
            if (!TextUtils.isEmpty(fetchFlag) && !fetchFlag.equals(moduleStr)) {
                return true;
            }
            // otherwise look for the module among the bundled asset files
            AssetManager am = context.getAssets();
            try {
                boolean retVal = false;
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
}
