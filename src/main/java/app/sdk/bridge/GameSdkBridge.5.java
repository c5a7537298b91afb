package app.sdk.bridge;

import android.content.Context;
import android.os.Vibrator;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.invite.InviteApi;
import com.netcash.NetCashApi;
import com.talmetec.hub.AnalyticsHub;
import com.balance.BalanceReporter;
import com.tg.socialsdk.AgentManager;
import com.nativelog.NativeLogBridge;
import com.wdkwxs.TrackingBridge;
import app.plugin.lifecycle.LoaderPlugin;
import app.plugin.lifecycle.ProxyController;
import app.plugin.lifecycle.StateController;
import app.plugin.lifecycle.SessionPlugin;
import app.sdk.core.plugin.service.lifecycle.ActionPlugin;
import app.sdk.core.plugin.service.callback.SessionCallback;
import app.plugin.api.PluginBase;
import app.plugin.api.PluginResult;
import app.sdk.core.plugin.service.callback.UserFlag;
import app.message.registry.ServiceRegistry;
import app.assets.loader.PrefsUtils;
import app.assets.loader.MainHandler;
import app.assets.loader.DebugLog;
import app.core.AppSdkManager;
import app.config.ReportUploader;
import app.notice.UpdateManager;
import ads.base.agent.AdManager2;
import app.sdk.ad.show.AdLoader;
import app.sdk.ad.model.AdItem;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameSdkBridge implements LifecycleObserver, AppCallbacks {
    public boolean keyEnabled = false;
    public String sceneName;
    public String nodeInfo;
    public Context context;
    private ExitCallback exitCallBack = null;
    private HashMap<String, String> mDeeplinkParams;
    private Map<String, Object> natMap = new HashMap<>();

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
    public interface ExitCallback {
        void onExit();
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
            dataService.setSession(new SessionCallback() {});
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
        TrackingBridge.setLogEnabled(enabled ? 1 : 0);
    }

    public void setNodeInfo(String nodeInfo) {
        EventBus.getDefault().post(new EventArgs(19, nodeInfo));
        this.nodeInfo = nodeInfo;
    }

    /**
     * 设置微信优先支付
     */
    public void setPayWxFirst() {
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
        LoaderPlugin alarmService = ServiceRegistry.alarmService;
        if (alarmService != null) {
            alarmService.onMessage(new UserFlag() {
            });
        }
    }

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
            alarmService.onMessage(new UserFlag() {
            });
        }
    }

    public void setSurveyProductCallBack() {
        StateController imageService = ServiceRegistry.imageService;
        if (imageService != null) {
            imageService.setHost(new UserFlag() {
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
        Vibrator vibrator = (Vibrator) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 227));
        vibrator.vibrate(100L);
    }

    /**
     * 震动指定毫秒
     */
    public void shockPhoneTime(final long delaytime) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 81));
        vibrator.vibrate(delaytime);
    }

    /**
     * 展示广告，已缓存的广告直接展示
     */
    public void showMsgAD(final String logtag, final String delaytime) {
        mHandler.sendEmptyMessage(0);
        if (null != natMap && !natMap.isEmpty() && natMap.get(logtag) != null) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    AdManager2.getInstance().showAd((AdItem) natMap.get(logtag), delaytime);
                }
            });
        } else {
            AdItem adItem = AdLoader.getInstance().loadAd(logtag);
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
}
