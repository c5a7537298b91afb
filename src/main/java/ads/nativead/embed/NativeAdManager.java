/*
 * Keeps two id-keyed caches, one of loaded ad objects and one of the views that show them, and
 * routes each ad to a view class chosen by its type, source and subtype (compared against
 * decrypted strings). dispatchNativeAd picks the view and then calls show 200 ms later on the main
 * handler. show registers the view and binds a listener. The close listener set in show drops both
 * cache entries again, or clears the single splash field when the id is -1. The close methods look
 * up a registered view and call onExpose on it. The put and get helpers ignore ids below zero.
 */
package ads.nativead.embed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.welrora.AdCountdownActivity;

import app.ads.base.view.splash.NativeAdView;
import ad.splash.view.AdPopupView;
import ad.splash.view.SplashAdView;
import ads.sdk.core.nativead.view.NativeFeedAdView;
import ads.sdk.core.nativead.view.DefaultAdView;
import ad.splash.view.BannerAdView;
import ad.splash.view.NativeAdCardView;
import ads.sdk.core.nativead.view.VideoAdView;
import ad.splash.view.NativeAdView2;
import ad.splash.view.DualAdView;
import ad.splash.view.NativeTemplateView;
import ad.view.overlay.AdInteractionListener;
import ad.view.overlay.CloseListener;
import app.ads.model.BaseAd;
import app.ads.model.AdData;
import ads.base.core.agent.HandlerRegistry;
import ads.base.agent.AdInfo;
import ads.base.agent.ActivityBridge;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.core.AppSdkManager;

import java.util.List;

public class NativeAdManager {
    /**
     * Decrypted tag used for most of this class's debug logging.
     */
    public String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 21);
    /**
     * 缓存加载到的第三方数据
     */
    private SparseArray<BaseAd> nativeDataArray = new SparseArray<>();
    /**
     * 原生广告view
     */
    private SparseArray<AdInteractionListener> nativeViewArray = new SparseArray<>();

    /**
     * 原生开屏
     */
    private SplashAdView nativeSplashView;


    /**
     * 通过opentype广告对应view类型
     *
     * @param context   context
     * @param adInfo    该广告的信息
     * @param cacheData 缓存到的广告对象
     * @return AdInteractionListener
     */
    private AdInteractionListener getMsgViewByOpentype(Context context, AdInfo adInfo, AdData cacheData) {
        // Branches on the ad's source first and only then on its subtype. Null is returned when no
        // source matches, when subtype 27 finds more than two ads, and on the branch that launches
        // an activity; callers treat null as "no view".
        AdInteractionListener nativeView = null;
        String source = adInfo.getSource(); //广告来源
        int opentype = adInfo.getSubType(); //广告类型（针对一些views是多种样式）
        if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
            nativeView = new DefaultAdView(context, cacheData);
        } else if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 253))) {
            nativeView = new NativeAdView(context, cacheData);
        } else if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
            // Subtypes are checked in order: 5 gives the card view, 6, 7 and 8 give the video
            // view, and any other value (for example 4 or 9) gives NativeAdView2.
            if (opentype == 5) {
                nativeView = new NativeAdCardView(context, cacheData);
            } else if (opentype > 5 && opentype < 9) {
                nativeView = new VideoAdView(context, cacheData);
            } else {
                nativeView = new NativeAdView2(context, cacheData);
            }
        } else if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79))) {
            // Subtype 27 looks up the ads named by an extra. Exactly two ads with a non-empty
            // extra give the dual view, and fewer than two give the popup. Three or more leave
            // nativeView null. Every other subtype goes to the nested switch.
            switch (opentype) {
                case 27: {
                    String showUUid = adInfo.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 252));
                    List<AdInfo> infos = HandlerRegistry.getInstance3().getAdsByIds(showUUid);
                    if (!TextUtils.isEmpty(showUUid) && infos.size() == 2) {//双开
                        nativeView = new DualAdView(context, showUUid);
                    } else if (infos != null && infos.size() < 2) {//小于2个
                        nativeView = new AdPopupView(context, cacheData);
                    }
                }
                break;
                default:
                    // Subtypes 16, 17 and 18 use the feed view; any other subtype falls back to
                    // the popup view.
                    switch (opentype) {
                        case 16:
                        case 17:
                        case 18:
                            nativeView = new NativeFeedAdView(context, cacheData);
                            break;
                        default:
                            nativeView = new AdPopupView(context, cacheData);
                            break;
                    }
                    break;
            }
        } else if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 71))) {
            nativeView = new SplashAdView(context, cacheData);
        } else if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
            // No view is built for this source; a separate activity is started instead, carrying
            // the ad id. FLAG_ACTIVITY_NEW_TASK is needed because the context passed by callers is
            // the Application, and starting an activity from a non-activity context requires it.
            Intent openIntent = new Intent(context, AdCountdownActivity.class);
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 225), adInfo.getId());
            context.startActivity(openIntent);
        }
        return nativeView;
    }

    /**
     * 展示广告
     *
     * @param info     广告信息
     * @param listener 监听
     * @param view     广告view
     */
    private void show(final AdInfo info, ActivityBridge listener, final AdInteractionListener view) {
        // The close listener undoes what show and the data cache set up, so a closed ad can no
        // longer be reached through getBaseNativeViewById or getNativeDataById.
        view.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // An id of -1 is how the splash path is told apart. putBaseNativeView ignores
                // negative ids, so such a view never enters nativeViewArray, and only the
                // nativeSplashView field has to be cleared.
                if (info.getId() != -1) {
                    //关闭后，清除view引用
                    removeBaseNativeView(info.getId());
                    removeNativeData(info.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // Registering under the ad id lets the close and event methods find this view. A second
        // show with the same id overwrites the earlier entry.
        putBaseNativeView(info.getId(), view);
        if (listener != null) {
            view.onAdBound(listener);
        } else {
            // Without a caller-supplied bridge, the registry builds a listener from the ad info.
            view.onAdBound(HandlerRegistry.getInstance3().createAdListener(info));
        }
    }

    public boolean closeEmbeddedAd(AdInfo info) {
        // Returns true whenever the registry holds an item for this id, even if no view is
        // registered. In that case the detach happens but nothing is closed on screen.
        boolean result = false;
        AdInfo childAd = HandlerRegistry.getInstance3().getAdItem(info.getId());
        if (childAd != null) {
            childAd.detach(info);
            result = true;
            AdInteractionListener view = nativeViewArray.get(info.getId());
            if (view != null) {
                view.onExpose();
            }
        }
        return result;
    }

    /**
     * 根据广告位id关闭对应原生广告
     *
     * @param posId 广告位id
     */
    public void closeNativeAD(String posId) {
        try {
            // Scans the cached ads in key order and closes only the first one whose position id
            // matches and that has a registered view; the break stops further matches. Any
            // exception, such as one from a null controller, is logged and swallowed.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                BaseAd advert = nativeDataArray.valueAt(i);
                AdInfo _info = advert.getController();
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 156) + _info.getAdPosId());
                if (TextUtils.equals(_info.getAdPosId(), posId)) {
                    if (nativeViewArray.get(_info.getId()) != null) {
                        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 206) + _info.getId());
                        closeNativeAdById(_info.getId());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 213), e);
        }
    }

    /**
     * 根据广告id关闭对应原生广告
     *
     * @param id 广告id
     */
    public void closeNativeAdById(int id) {
        // A negative or unregistered id yields null here, so the call does nothing.
        AdInteractionListener view = getBaseNativeViewById(id);
        if (view != null) {
            view.onExpose();
        }
    }

    /**
     * 展示原生广告
     *
     * @param info     展示缓存的广告信息
     * @param listener 活动监听
     * @return true 展示成功
     */
    public boolean dispatchNativeAd(final AdInfo info, final ActivityBridge listener) {
        DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 12) + info.getId());
        // Flow: look up the cached ad, choose a view by show style, report and drop the cached
        // data on failure, otherwise schedule show. True means a show was scheduled or the source
        // was accepted without a view.
        String showstyle = info.getType();
        BaseAd advert = HandlerRegistry.getInstance3().getBaseAd(info);
        final AdInteractionListener view;
        Application application = AppSdkManager.getInstance().getApplication();
        // Casting null yields null, so the cast is safe to do before the advert null check below.
        AdData cacheData = (AdData) advert;
        String slotId = info.getSlotId();
        if (advert != null) {
            AdInteractionListener adInteractionListener = null;
            if (showstyle.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))) {
                // For this style, sources other than one decrypted value get a banner view and two
                // extras set on the info first. The remaining source is routed through the subtype
                // mapping.
                if (!info.getSource().equals(HexDecryptUtils.decrypt(new byte[]{}, 28))) {
                    adInteractionListener = new BannerAdView(application, cacheData);
                    info.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 242), info.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 170)));
                    info.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 155));
                } else {
                    adInteractionListener = getMsgViewByOpentype(application, info, cacheData);
                }
            } else if (showstyle.equals(HexDecryptUtils.decrypt(new byte[]{}, 52))) {
                adInteractionListener = new SplashAdView(application, cacheData);
            } else if (showstyle.equals(Base64DecryptUtils.decrypt(new byte[]{}, 135))) {
                adInteractionListener = getMsgViewByOpentype(application, info, cacheData);
                // This early return skips the delayed show and keeps the cached data, unlike the
                // failure paths below.
                if (adInteractionListener == null && HexDecryptUtils.decrypt(new byte[]{}, 100).equals(info.getSource())) {
                    //没有view时，该来源仍视为展示成功
                    return true;
                }
            } else {
                //其他情况上报异常
                info.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 236) + slotId);
                // An unknown show style is reported with the slot id, and its cached data is
                // removed so the id can be filled again by putNativeData.
                DebugLog.logDebugTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 84) + slotId);
                removeNativeData(info.getId());
                return false;
            }

            view = adInteractionListener;
            // Reached when the subtype mapping produced no view; the cached data is dropped for
            // the same reason as above.
            if (view == null) {
                info.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 115));
                DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 108));
                removeNativeData(info.getId());
                return false;
            }
            //延时200毫秒才显示广告
            MainHandler.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main handler 200 ms after dispatchNativeAd has already returned
                    // true. Until then, getBaseNativeViewById returns null for this id and the
                    // close methods have no effect.
                    show(info, listener, view);
                }
            }, 200);
        } else {
            // A missing cached ad fails without reporting an error or touching the caches.
            DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 135));
            return false;
        }
        return true;
    }

    /**
     * view事件回调
     *
     * @param id     广告id
     * @param action 动作
     */
    public void eventCallBack(int id, int action, Object params) {
        AdInteractionListener view = nativeViewArray.get(id);
        // Only action 1 is handled, and it is forwarded to onClick; params is not read and other
        // actions are ignored.
        switch (action) {
            case 1:
                view.onClick();
                break;
        }
    }

    public AdInteractionListener getBaseNativeViewById(int id) {
        // Negative ids return null without touching the array, so the -1 splash id never resolves
        // to a view.
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    /**
     * 通过id获取对应的广告数据
     *
     * @param id 对应的广告id
     * @return 缓存的广告对象
     */
    public Object getNativeDataById(int id) {
        // Same guard as above. The value is returned as Object, so callers must cast it back to
        // BaseAd.
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * 用模板view显示广告
     *
     * @param baseAd    广告对象
     * @param listener  activity监听
     * @return true 显示成功
     */
    public boolean openEmbeddedAd(BaseAd baseAd, ActivityBridge listener) {
        try {
            // Unlike dispatchNativeAd, this binds the template view immediately with no delay. Any
            // throwable, including a failed cast to AdData, is printed and reported as false.
            AdInfo info = baseAd.getController();
            NativeTemplateView nativeTemplateView = new NativeTemplateView(AppSdkManager.getInstance().getApplication(), (AdData) baseAd);
            show(info, listener, nativeTemplateView);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * 缓存广告
     *
     * @param posid 广告位id
     * @param view  对应的广告view
     */
    public void putBaseNativeView(int posid, AdInteractionListener view) {
        // Negative ids are dropped silently, which keeps the splash view out of the array.
        if (posid >= 0) {
            nativeViewArray.put(posid, view);
        }
    }

    /**
     * 缓存广告数据
     *
     * @param id   对应的广告id
     * @param data 第三方sdk广告对象
     */
    public void putNativeData(int id, Object data) {
        // First write wins: a second put for an id already cached is ignored until
        // removeNativeData clears it. The cast throws ClassCastException if data is not a BaseAd.
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (BaseAd) data);
        }
    }

    /**
     * 删除view
     *
     * @param posId 对应的广告id
     */
    public void removeBaseNativeView(int posId) {
        // Removing an absent id is a no-op on SparseArray.
        if (posId >= 0) {
            nativeViewArray.remove(posId);
        }
    }

    /**
     * 从缓存中删除对应广告
     *
     * @param id 广告id
     */
    public void removeNativeData(int id) {
        DebugLog.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 121));
        // Logs the array size before and after removal. A missing id only logs the id, so calling
        // this twice (for example from a close after a failed dispatch) is harmless.
        if (nativeDataArray.get(id) != null) {
            DebugLog.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 158) + id + Base64DecryptUtils.decrypt(new byte[]{}, 222) + nativeDataArray.size());
            nativeDataArray.remove(id);
            DebugLog.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 32) + nativeDataArray.size());
        } else {
            DebugLog.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 107) + id);
        }
    }

    /**
     * 显示开屏原生广告
     *
     * @param cacheAd 缓存的广告对象
     */
    public void showNatSplash(final BaseAd cacheAd) {
        // The previous splash view gets onExpose first, so at most one splash view is held in the
        // field at a time.
        if (nativeSplashView != null) {
            nativeSplashView.onExpose();
        }
        AdInfo info = cacheAd.getController();
        nativeSplashView = new SplashAdView(AppSdkManager.getInstance().getApplication(), (AdData) cacheAd);
        // The listener is always built by the registry here; no caller bridge is accepted.
        show(info, HandlerRegistry.getInstance3().createAdListener(info), nativeSplashView);

    }

    /**
     * 通过opentype广告对应view类型
     *
     * @param context   context
     * @param cacheData 缓存到的广告对象
     * @return AdInteractionListener
     */
    private AdInteractionListener getMsgViewByOpentype(Context context, List<AdInfo> cacheAd, List<AdData> cacheData) {
        // Returns null as soon as any ad's source differs from the decrypted value. When every
        // source matches, nativeView stays null and is returned as well.
        for (int i = 0; i < cacheAd.size(); i++) {
            if (!cacheAd.get(i).getSource().equals(HexDecryptUtils.decrypt(new byte[]{}, 247))) {
                return null;
            }
        }
        AdInteractionListener nativeView = null;
        return nativeView;
    }
}
