package app.sdk.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import ads.base.agent.AdManager2;
import ads.base.agent.ConfigManager;
import app.assets.loader.MainHandler;
import app.assets.loader.DebugLog;
import app.core.AppSdkManager;
import app.config.ReportUploader;
import app.message.registry.ServiceRegistry;
import app.notice.popup.PopupManager;
import java.util.HashMap;
import java.util.Map;

public class CacheHandler implements LifecycleObserver, TrackingMarker {

    public interface ExitCallback {
        void onExit();
    }

    public final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 28);

    public int bannerCount = 0;

    public boolean keyEnabled = false;

    public int keyTime = 6;

    public boolean isRedPacketModuleExist = false;

    private final String TASK_DATA = Base64DecryptUtils.decrypt(new byte[]{}, 174);

    private ExitCallback exitCallBack = null;

    public static CacheHandler gameManager;
    public Context context;

    public boolean isKey, isInit;

    // 卡密弹窗
    private InputDialog mCDKeyDialog;
    public String sceneName;
    public String nodeInfo;

    private app.config2.DisplaySettings mPayParams;
    private SessionInfo mOpenAdRecord;
    private HashMap<String, String> mDeeplinkParams;
    private boolean isOpenBanner;

    public static CacheHandler getInstance() {
        if (null == gameManager) {
            gameManager = new CacheHandler();
        }

        return gameManager;
    }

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
                case 2: {
                    mHandler.removeMessages(2);
                    AdManager2.getInstance().refreshAd();
                }
                break;
                case 3: {
                    // key countdown, one tick per second
                    mHandler.removeMessages(3);
                    keyTime--;
                    DebugLog.logDebugMessage( HexDecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 8)+keyTime+Base64DecryptUtils.decrypt(new byte[]{}, 79)+keyEnabled);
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

    private Map<String, Object> natMap = new HashMap<>();


    public boolean CDKeyIsSupport() {
        boolean shouldUse =  ReportUploader.isEnabled() ? true : false;
        return shouldUse;
    }


    private void adConfigLoaded() {
        AdManager2.getInstance().refreshAd();
        if (isOpenBanner) {
            isOpenBanner = false;
            openAd(HexDecryptUtils.decrypt(new byte[]{}, 222));
        }
    }


    private void startSplash() {
        if (ConfigManager.getShared().isReportReady()) {
            LaunchManager.getInstance().showSplashOverlay(AppSdkManager.sharedInstance().getActivity());
        }
    }


    private void initAppLaunch(Context context) {
        if(ServiceRegistry.notificationService!=null) {
            ServiceRegistry.notificationService.attachContext(context);
        }
    }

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

    private void initVivoPush(final Context context) {
        if(ServiceRegistry.paymentService !=null){
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 29));
            ServiceRegistry.paymentService.attach(context);
        } else {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 97));
        }
    }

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


    public void OpenWebGLGame(String path){
        if (ServiceRegistry.audioService !=null) {
            Activity activity =  AppSdkManager.sharedInstance().getActivity();
            ServiceRegistry.audioService.playAudio(activity, path);
        }
    }

    public interface NoticeConfigListener {
        void onSuccess(boolean hasNoticePicture, String imgUrl);
        void onFailure(boolean hasNoticePicture, String imgUrl);
    }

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

    private NoticeConfigListener noticeConfigListener = null;

    private void initNotice(){
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                CacheHandler.getInstance().getLoginNoticeConfig(new NoticeConfigListener() {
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

}
