package app.sdk.bridge;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.osnpkj.QmixeyBridge;
import app.assets.loader.DebugLog;
import ads.base.agent.AdManager2;
import ads.base.agent.AdInfo;
import ads.base.agent.AdType;
import ads.base.agent.AdRequestInfo;
import app.core.AppSdkManager;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GameSdkBridge implements LifecycleObserver, TrackingMarker {
    private Map<String, Object> natMap = new HashMap<>();

    private boolean isOpenBanner;
    public int bannerCount = 0;
    /**
     * 配置广告回调
     */
    public void setAdCallback() {
        QmixeyBridge.setListener(new QmixeyBridge.Listener() {

            @Override
            public void onLoaded() {
                DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 243),
                        HexDecryptUtils.decrypt(new byte[]{}, 33));
                DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 81),
                        HexDecryptUtils.decrypt(new byte[]{}, 134) + isOpenBanner);
                adConfigLoaded();
            }

            @Override
            public void onEvent(int event) {
                DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 57),
                        HexDecryptUtils.decrypt(new byte[]{}, 93) + event);
            }
        });
        AdManager2.getInstance().setAdListener(new AdManager2.AdListener() {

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
        if (null != AppSdkManager.get().getHandler()) {
            mHandler.sendEmptyMessageDelayed(2, 3000L);
        }
    }
}
