/*
 * Acts as the central ad registry: it reads provider class names from XML config entries, loads
 * the matching BaseAdProvider classes by reflection, and forwards application and activity
 * lifecycle calls to each loaded provider. Requests arrive as config strings that
 * ConfigStore.parseMap turns into key maps; fetchAd registers an AdInfo in adItems, and later
 * calls (showAd, dispatchAd, closeAd, onAdLoaded) find that AdInfo by its id and pass it to the
 * provider whose name matches. Native ads go through NativeAdProxy rather than a provider. For
 * each activity it builds a set of full-screen and banner FrameLayouts once, and the banner show
 * and hide methods resize or hide them according to layoutMode. applicationAttachBaseContext has
 * to run before other calls, because it fills classNames and loads the providers.
 */
package ads.base.core.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.osnpkj.qmixey;
import com.qq.e.base.IInApp;

import app.ads.layout.ConfigStore;
import app.ads.model.BaseAd;
import app.core.AppSdkManager;
import app.sdk.AnalyticsProxy;
import app.config.xml.SplashConfig;
import app.config.tracking.RequestSigner;
import ads.base.sdk.plugin.container.AdContainer;
import ads.base.agent.*;
import app.message.registry.ServiceRegistry;
import app.plugin.lifecycle.ResultChecker;
import app.plugin.lifecycle.Notifier;
import app.plugin.lifecycle.Starter;
import app.assets.loader.AssetLoader;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.assets.loader.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class HandlerRegistry extends AdContainer {

    /**
     * Set by applicationAttachBaseContext and applicationOnCreate, and passed to AssetLoader when
     * the config is read, so it must be set before loadConfig runs.
     */
    public Application application = null;
    /**
     * Holds providers in the order of classNames, and only those whose init returned true.
     * getProviderByName scans this list and returns the first case-insensitive name match.
     */
    public List<BaseAdProvider> adProviders = new ArrayList<BaseAdProvider>();
    /**
     * Keyed first by the activity's hashCode as a string, then by container name. Several names
     * can point to the same FrameLayout, and activityOnDestroy drops the whole inner map for that
     * activity.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> containerCache = new ConcurrentHashMap<String, HashMap<String, FrameLayout>>();

    /**
     * Static and shared by every instance. loadConfig clears it and then refills it with distinct
     * provider class names, in the order the entries were read.
     */
    public static final List<String> classNames = new ArrayList<String>();


    /**
     * Registered requests keyed by AdInfo id. fetchAd adds entries, while removeAd and
     * clearExpiredAds remove them. Once more than 30 are held, a dispatch triggers a sweep.
     */
    public ConcurrentHashMap<Integer, AdInfo> adItems = new ConcurrentHashMap<Integer, AdInfo>();
    /**
     * Stays -1 until getOrCreateContainer first builds the containers for an activity. After that
     * it holds either a pixel width or MATCH_PARENT, and it is used as the banner's width even
     * though it is named as a height.
     */
    public int bannerHeight = -1;
    public boolean enabled = true;

    private static final int BANNER_VISIBLE = 1;
    private static final int BANNER_HIDE = 0;
    // Marks that no banner width has been saved yet
    private static final int WIDTH_UNSET = -3;
    /**
     * Tracks whether the banner was last asked to show or hide. hideAds and showAds return early
     * when the state already matches, and they flip it before posting the UI work.
     */
    public int visibilityState = BANNER_VISIBLE;
    /**
     * Picks the resize strategy. In mode 1 the banner is shrunk to 1x1 pixels instead of being
     * hidden. Mode 2 shrinks it and also hides it. Any other value only toggles visibility.
     */
    public int layoutMode = 0;
    /**
     * Holds the banner width saved by hideAds so that showAds can restore it. After a restore it
     * goes back to WIDTH_UNSET, so the next hide saves a fresh value.
     */
    public int layoutWidth = WIDTH_UNSET;

    public HandlerRegistry() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Gets the shared instance through AdContainer.getInstance keyed by this class. getInstance
     * and instance delegate here, so all three return the same lookup.
     */
    public static HandlerRegistry getInstance3() {
        return (HandlerRegistry) AdContainer.getInstance(HandlerRegistry.class);
    }

    public static HandlerRegistry getInstance() {
        return getInstance3();
    }

    public static HandlerRegistry instance() {
        return getInstance3();
    }


    public boolean isEnabled() {
        return enabled;
    }


    /**
     * A config that info.isValid rejects is dropped without a log entry. A valid one is stored
     * under its id first, so later id lookups can find it even before the posted UI task loads it.
     */
    public void fetchAd(String cfg) {
        final AdInfo info = new AdInfo();
        if (!info.isValid(cfg)) {
            return;
        }
        // The lock only covers the map insert and the posting of the task. The provider lookup and
        // loadAD run later on the UI thread, outside the lock.
        synchronized (this) {
            adItems.put(info.getId(), info);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String pName = info.getProviderName();
                    BaseAdProvider provider = getProviderByName(pName);
                    if (provider != null) {
                        // For these ad types a listener is attached before loading, so the loaded
                        // BaseAd lands in NativeAdProxy under the request id. That is where
                        // resolveAd later looks it up.
                        if(info.getType().equals(Base64DecryptUtils.decrypt(new byte[]{},236)) || info.getType().equals(HexDecryptUtils.decrypt(new byte[]{},1))|| info.getType().contains(HexDecryptUtils.decrypt(new byte[]{},59))||info.getType().equals(Base64DecryptUtils.decrypt(new byte[]{},1))){

                            info.setListener(new AdInfo.Listener() {
                                @Override
                                public void onLoaded(BaseAd ad) {
                                    NativeAdProxy.getInstance().putNativeData(info.getId(),ad);
                                    String format = HexDecryptUtils.decrypt(new byte[]{},241) + info.getId();
                                    DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},71),format);
                                }

                                @Override
                                public void onFailed(String s, String name) {
                                    String message = HexDecryptUtils.decrypt(new byte[]{},211) + info.getId();
                                    DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},48),message);
                                }
                            });

                        }
                        // prepare runs before loadAD, and the request-rate tracker is told the
                        // type only when a provider exists. With no matching provider the AdInfo
                        // stays registered and a load tag naming the missing provider is set on
                        // it.
                        info.prepare();
                        provider.loadAD(info);
                        AdEventTracker.getInstance4().trackRequestRate(info.getType());
                    } else {
                        info.setLoadTag("", Base64DecryptUtils.decrypt(new byte[]{},248) + pName);
                        String message = Base64DecryptUtils.decrypt(new byte[]{},116) + pName;
                        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},212), message);
                    }
                }
            });
        }
    }


    /**
     * Same as requestAd with zero width, height, alignment and type.
     */
    public BaseAd createAd(String extra) {
        return requestAd(extra, 0, 0, 0, 0);
    }

    /**
     * Builds a settings string from the arguments, parses it, and only builds an AdInfo when the
     * parsed map has the expected key. The result is whatever resolveAd finds in NativeAdProxy, so
     * it is null until a native load for that id has finished.
     */
    public BaseAd requestAd(String extra, int width, int height, int verticalAlign, int type) {

        String str = qmixey.getAdSettings(extra, width, height, verticalAlign, type, 0);

        HashMap<String, String> infoMap = ConfigStore.parseMap(str);
        if (infoMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{},171))) {
            AdInfo info = new AdInfo(infoMap);
            return resolveAd(info);
        } else {
            String prompt = Base64DecryptUtils.decrypt(new byte[]{},116) + extra;
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},47), prompt);
            return null;
        }
    }


    public BaseAd getBaseAd(AdInfo info) {
        return resolveAd(info);
    }

    public BaseAd getAdByInfo(AdInfo info) {
        return resolveAd(info);
    }

    public void onAdFailed(View view, String adName) {
        attachAdView(view, adName);
    }

    /**
     * Returns the BaseAd cached in NativeAdProxy for info's id, or null when nothing is cached.
     * When an ad is found, its controller is given the passed info, so the caller's newer
     * parameters replace the stored ones.
     */
    public BaseAd resolveAd(AdInfo info) {

        if (info == null) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},243), HexDecryptUtils.decrypt(new byte[]{},189));
            return null;
        }
        String message = HexDecryptUtils.decrypt(new byte[]{},229) + info.getId() + Base64DecryptUtils.decrypt(new byte[]{},93) + info.getType();
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{},99), message);
        BaseAd ad = (BaseAd) NativeAdProxy.getInstance().getNativeDataById(info.getId());
        if (ad != null) {
            AdInfo controller = ad.getController();
            // 更新广告数据
            controller.setData(info);
        }
        return ad;

    }

    /**
     * Runs on the UI thread. In layoutMode 1 the banner is stretched to MATCH_PARENT in both
     * directions, and in other modes it is made VISIBLE. If the banner already has children while
     * the state is visible, hideAds is then called.
     */
    public void showAdViews() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout[] bannerViews = new FrameLayout[1];
                bannerViews[0] = getContainer(HexDecryptUtils.decrypt(new byte[]{},30));
                FrameLayout bannerView = bannerViews[0];
                if (bannerView != null) {
                    if (layoutMode != 1) {
                        bannerView.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams param = bannerView.getLayoutParams();
                        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        bannerView.setLayoutParams(param);
                    }
                    bannerView.requestLayout();
                    if (bannerView.getChildCount() > 0 && getVisibilityState() == BANNER_VISIBLE) {
                        hideAds();
                    }
                }
            }

        });
    }

    /**
     * The state check and the state change run on the calling thread, while the resizing is posted
     * to the UI thread. A second call before that task runs therefore returns early.
     */
    public void hideAds() {

        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},233), Base64DecryptUtils.decrypt(new byte[]{},59));
        if (visibilityState == BANNER_HIDE) {
            return;
        }
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},36), Base64DecryptUtils.decrypt(new byte[]{},37));
        visibilityState = BANNER_HIDE;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout content = getContainer(HexDecryptUtils.decrypt(new byte[]{},61));
                if (content != null) {
                    // Only the first hide after a restore saves the current width into
                    // layoutWidth. Repeated hides leave the saved value alone, so the 1x1 size
                    // never replaces the real width.
                    switch (layoutMode) {
                        case 1:
                            ViewGroup.LayoutParams param = content.getLayoutParams();
                            if (layoutWidth == WIDTH_UNSET) {
                                layoutWidth = param.width;
                            }
                            param.height = 1;
                            param.width = 1;
                            content.setLayoutParams(param);
                            break;
                        // After shrinking to 1x1, case 2 has no break, so it falls through into
                        // default and the container is also set GONE.
                        case 2:
                            ViewGroup.LayoutParams param2 = content.getLayoutParams();
                            if (layoutWidth == WIDTH_UNSET) {
                                layoutWidth = param2.width;
                            }
                            param2.height = 1;
                            param2.width = 1;
                            content.setLayoutParams(param2);
                        default:
                            content.setVisibility(View.GONE);
                            break;
                    }

                }
            }
        });

    }

    /**
     * Sets the state to visible before the UI task runs. If that task then sees ad content in
     * either checked container, it calls hideAds, which passes its own state check and hides the
     * banner again.
     */
    public void showAds() {


        if (visibilityState == BANNER_VISIBLE) {
            return;
        }
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},243), Base64DecryptUtils.decrypt(new byte[]{},60));
        visibilityState = BANNER_VISIBLE;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout bannerView = getContainer(HexDecryptUtils.decrypt(new byte[]{},207));

                FrameLayout view = getContainer(Base64DecryptUtils.decrypt(new byte[]{},11));
                String viewMsg = HexDecryptUtils.decrypt(new byte[]{},229)+ view+HexDecryptUtils.decrypt(new byte[]{},75)+ (view != null ? view.getChildCount() : 0);
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},50),viewMsg);
                String bannerViewMsg = HexDecryptUtils.decrypt(new byte[]{},239)+ bannerView+Base64DecryptUtils.decrypt(new byte[]{},11)+ (bannerView != null ? bannerView.getChildCount() : 0);
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},69),bannerViewMsg);
                if ((bannerView!= null &&bannerView.getChildCount()>0)
                        || (view != null &&view.getChildCount()>0)) {
                    hideAds();
                    return;
                }


                FrameLayout[] bannerViews = new FrameLayout[1];
                bannerViews[0] = getContainer(HexDecryptUtils.decrypt(new byte[]{},9));
                FrameLayout container = bannerViews[0];
                if (container != null) {
                    // In modes 1 and 2 the width comes from layoutWidth when hideAds saved one,
                    // and otherwise from bannerHeight. For example, a saved width of 800 is
                    // restored to 800, while an unsaved one with bannerHeight 720 gives 720. The
                    // value is then reset to unset.
                    switch (layoutMode) {
                        case 1:
                            // The cast assumes the container was added with FrameLayout
                            // parameters, which getOrCreateContainer does for every container it
                            // builds.
                            FrameLayout.LayoutParams parma = (FrameLayout.LayoutParams) container.getLayoutParams();
                            String info2 = Base64DecryptUtils.decrypt(new byte[]{},2)  + bannerHeight + HexDecryptUtils.decrypt(new byte[]{},220) + parma.width + Base64DecryptUtils.decrypt(new byte[]{},169) + layoutWidth;
                            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},206),info2);
                            parma.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            parma.width = layoutWidth != WIDTH_UNSET ? layoutWidth : bannerHeight;
                            layoutWidth = WIDTH_UNSET;
                            container.setLayoutParams(parma);
                            break;
                        // Case 2 restores the width and then falls through into default, so it
                        // also sets the container VISIBLE.
                        case 2:
                            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) container.getLayoutParams();
                            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            param.width = layoutWidth != WIDTH_UNSET ? layoutWidth : bannerHeight;
                            layoutWidth = WIDTH_UNSET;
                            container.setLayoutParams(param);
                        default:
                            container.setVisibility(View.VISIBLE);
                            break;
                    }

                }
            }
        });

    }

    /**
     * Leaves visibilityState unchanged and saves no width. In mode 1 it shrinks the container to
     * 1x1, and in every other mode it sets the container INVISIBLE rather than GONE, so the
     * container keeps its space in the layout.
     */
    public void hideBannerContainer() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout content = getContainer(Base64DecryptUtils.decrypt(new byte[]{},245));
                String msg = HexDecryptUtils.decrypt(new byte[]{},136)+ layoutMode;
                Log.i(Base64DecryptUtils.decrypt(new byte[]{},250), msg);
                if (content != null) {
                    switch (layoutMode) {
                        case 1:
                            ViewGroup.LayoutParams param = content.getLayoutParams();
                            param.height = 1;
                            param.width = 1;
                            content.setLayoutParams(param);
                            break;
                        default:
                            content.setVisibility(View.INVISIBLE);
                            break;
                    }

                }
            }
        });
    }

    public int getVisibilityState() {
        return visibilityState;
    }


    /**
     * Looks the ad up without re-applying the map's parameters. When showBanner is true it hides
     * the status bar, and otherwise it sets the display duration to the given milliseconds.
     * Unknown ids do nothing.
     */
    public void updateAd(String extra, boolean showBanner, int duration) {
        HashMap<String, String> infoMap = ConfigStore.parseMap(extra);
        AdInfo info = findAdByMap(infoMap, false);
        if (info != null) {
            if (showBanner) {
                info.hideStatusBar();
            } else {
                info.setDurationMs(duration);
            }
        }
    }

    /**
     * Looks up the ad while re-applying the parsed parameters, then has the matching provider
     * check it on the UI thread. A missing provider is only logged.
     */
    public void checkAd(String extra) {

        HashMap<String, String> infoMap = ConfigStore.parseMap(extra);
        AdInfo info = getAdFromMap(infoMap);
        if (info != null) {
            synchronized (this) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String pName = info.getProviderName();
                        BaseAdProvider provider = getProviderByName(pName);
                        if (provider != null) {
                            provider.checkAD(info);
                        } else {
                            String prom = Base64DecryptUtils.decrypt(new byte[]{},146) + pName;
                            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},230), prom);
                        }
                    }
                });
            }

        }
    }

    /**
     * Resets the clock service and notifies the data service, when each exists, before handing
     * off. The return value only says that a provider named by getSource exists, because the load
     * itself runs later on the UI thread.
     */
    public boolean loadAdSource(final ParamStore param) {

        ResultChecker clock = ServiceRegistry.clockService;
        if(clock != null){
            clock.reset();
        }
        Notifier notifier = ServiceRegistry.dataService instanceof Notifier ? (Notifier) ServiceRegistry.dataService : null;
        if(notifier != null){
            notifier.notifyChanged();
        }
        final BaseAdProvider provider = getProviderByName(param.getSource());
        if (provider != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    provider.loadAdSource(param);
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Returns null for null or empty input. Otherwise the map's parameters are re-applied to the
     * found ad before it is returned.
     */
    public AdInfo getAdById(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        HashMap<String, String> infoMap = ConfigStore.parseMap(extra);
        return getAdFromMap(infoMap);
    }

    /**
     * closeAd and the AdInfoHolder call run at once on the caller's thread. The provider cleanup
     * and the sweep of finished ads are posted to the UI thread, and any Throwable there is logged
     * and swallowed.
     */
    public void closeAd(final String adData) {

        HashMap<String, String> infoMap = ConfigStore.parseMap(adData);

        AdInfo info = getAdFromMap(infoMap);
        if (info != null) {
            info.closeAd();
            AdInfoHolder.instance().getDataById(info);
        }
        final BaseAdProvider provider = info != null ? getProviderByName(info.getProviderName()) : null;
        if (provider != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        String type = info.getType();
                        // Only these two types keep their data in NativeAdProxy, so only they need
                        // it removed on close.
                        if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},154))
                                || type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},23))) {
                            NativeAdProxy.getInstance().removeNativeData(info.getId());
                        }

                        provider.clearTimeOutAd(info);

                        clearExpiredAds();

                    } catch (Throwable e) {
                        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},1), HexDecryptUtils.decrypt(new byte[]{},205));
                    }


                }
            });

        }

    }


    /**
     * The order matters. loadConfig fills classNames, loadAllProviders turns those names into
     * providers, and only then can each provider receive the attach call. The IO service and
     * ConfigStore.restore run last.
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        this.application = app;
        loadConfig();
        loadAllProviders();
        if (adProviders.size() > 0) {
            for (int i = 0; i < adProviders.size(); i++) {
                BaseAdProvider provider = adProviders.get(i);
                provider.applicationAttachBaseContext(app, base);
            }
        }
        Starter starter = ServiceRegistry.ioService;
        if(starter != null){
            starter.onStart();
        }
        ConfigStore.restore();
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Replaces the stored application and forwards onCreate to each provider loaded during the
     * attach step. It does nothing if no provider was loaded.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        if (adProviders.size() > 0) {
            for (int i = 0; i < adProviders.size(); i++) {
                BaseAdProvider provider = adProviders.get(i);
                provider.applicationOnCreate(application);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    /**
     * Forwards resume to every non-null provider in load order. The activity argument is not used.
     */
    public void activityOnResume(Activity activity) {
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},9), HexDecryptUtils.decrypt(new byte[]{},175));
        for (BaseAdProvider provider : adProviders) {
            if (provider != null) {
                provider.onResume();
            }
        }
    }

    /**
     * Forwards pause to every non-null provider. The activity argument is not used.
     */
    public void activityOnPause(Activity activity) {
        for (BaseAdProvider provider : adProviders) {
            if (provider != null) {
                provider.onPause();
            }
        }
    }

    /**
     * Forwards destroy to the providers, then drops that activity's cached containers. Without
     * this, a later activity with the same hashCode could be handed views from the destroyed one.
     */
    public void activityOnDestroy(Activity activity) {
        for (BaseAdProvider provider : adProviders) {
            if (provider != null) {
                provider.onDestroy();
            }
        }
        String key = activity.hashCode() + "";
        if (containerCache.containsKey(key)) {
            containerCache.remove(key);
        }


    }

    /**
     * Looks up the registered ad and re-applies the parsed parameters to it, then handles the
     * result on the UI thread. Unknown ids are ignored.
     */
    public void onAdLoaded(String cfg) {
        HashMap<String, String> infoMap = ConfigStore.parseMap(cfg);
        final AdInfo info = getAdFromMap(infoMap);
        if (info != null) {
            synchronized (this) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdResult(info);
                    }
                });
            }
        }
    }

    public void onAdProgress(String adTypa, int value) {

    }

    public void onAdDismissed(String adId) {

    }

    @Override
    public void onAdEvent(String adName) {
        reportAdEvent(adName);
    }

    /**
     * Closes the native ad by name rather than by id, using the adName passed to onAdEvent.
     */
    public void reportAdEvent(String adName) {
        NativeAdProxy.getInstance().closeNativeAd(adName);
    }


    /**
     * Used when the caller already holds a BaseAd. If no registered item has the controller's id,
     * getAdItem returns null and the addChild call throws. The catch then turns that, like any
     * other exception, into false.
     */
    public boolean dispatchAdToProvider(BaseAd ad, ActivityBridge l) {
        if (ad == null || ad.getController() == null) {
            return false;
        }
        try {
            final AdInfo info = ad.getController();
            AdInfo parent = getAdItem(info.getId());
            HashMap<String, String> config = info.getParams();
            // Request parameters are signed for every ad name except this one.
            if (!info.getAdName().equals(Base64DecryptUtils.decrypt(new byte[]{},111))) {
                RequestSigner.buildSignedParams(config);
            }

            parent.addChild(info);
            // A cleanup is triggered once more than 30 requests are registered, freeing those in a
            // done or failed state.
            if (adItems.size() > 30) {
                clearExpiredAds();
            }
            String tag = HexDecryptUtils.decrypt(new byte[]{},171);
            DebugLog.logDebugTagged(tag, Base64DecryptUtils.decrypt(new byte[]{},16) + info);
            scheduleAdCheck(info);
            // The result comes from NativeAdProxy opening the embedded ad with the given bridge.
            return NativeAdProxy.getInstance().openEmbeddedAd(ad, l);
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Returns whatever NativeAdProxy reports when closing the embedded ad for info.
     */
    public boolean canShow(AdInfo info) {
        return NativeAdProxy.getInstance().closeEmbeddedAd(info);
    }

    // Builds the fixed set of ad containers once per activity, then adds one per unknown name
    public final FrameLayout getOrCreateContainer(Activity activity, String adName) {

        // Activity hashCode is the cache key, so containers built for one activity are reused on
        // every call until activityOnDestroy removes them.
        String key = activity.hashCode() + "";

        HashMap<String, FrameLayout> tmp = containerCache.get(key);
        if (tmp != null) {
            if (tmp.containsKey(adName)) {
                return tmp.get(adName);
            }
        } else {
            tmp = new HashMap<String, FrameLayout>();
            FrameLayout dialogContainer = new FrameLayout(activity);
            dialogContainer.setTag(HexDecryptUtils.decrypt(new byte[]{},41));
            FrameLayout.LayoutParams option = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            activity.addContentView(dialogContainer, option);

            // Each container is attached with addContentView, so it sits above the activity's own
            // content. Later containers are added above earlier ones.
            tmp.put(Base64DecryptUtils.decrypt(new byte[]{},175), dialogContainer);

            FrameLayout notificationContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams option2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            option2.gravity = Gravity.BOTTOM|Gravity.CENTER;
            notificationContainer.setTag(Base64DecryptUtils.decrypt(new byte[]{},67));
            activity.addContentView(notificationContainer, option2);
            // The same notification container is stored under two names, so either name returns
            // one shared view.
            tmp.put(HexDecryptUtils.decrypt(new byte[]{},188), notificationContainer);
            tmp.put(HexDecryptUtils.decrypt(new byte[]{},119), notificationContainer);


            FrameLayout bannerContanerView = new FrameLayout(activity);
            bannerContanerView.setTag(Base64DecryptUtils.decrypt(new byte[]{},133));

            WindowManager wm = (WindowManager) activity
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[]{},66));

            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // After the swap screenWidth is the longer side
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            if (screenWidth < screenHeight) {
                screenWidth = metrics.heightPixels;
                screenHeight = metrics.widthPixels;
            }
            // The near-square test compares the shorter side with the longer one. For 1200x1000
            // the ratio is 0.833, so the width is 1200*3/5 = 720. For 1920x1080 the ratio is
            // 0.5625, and unless the splash page index is 0 the banner spans the full width.
            if((((float) screenHeight) / screenWidth > 0.8) || SplashConfig.getInstance().getPageIndex() == 0) {
                bannerHeight = screenWidth * 3 / 5;
            } else {
                bannerHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            String msg = Base64DecryptUtils.decrypt(new byte[]{},242) + bannerHeight + Base64DecryptUtils.decrypt(new byte[]{},130)+metrics.heightPixels;
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},189),msg);
            // bannerHeight is passed as the width argument, and the height wraps the ad's content.
            // The banner is pinned to the bottom centre.
            FrameLayout.LayoutParams bannerParam = new FrameLayout.LayoutParams(
                    bannerHeight,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParam.gravity = Gravity.BOTTOM|Gravity.CENTER;
            activity.addContentView(bannerContanerView, bannerParam);
            tmp.put(HexDecryptUtils.decrypt(new byte[]{},47), bannerContanerView);
            tmp.put(HexDecryptUtils.decrypt(new byte[]{},219), bannerContanerView);

            FrameLayout container = new FrameLayout(activity);
            FrameLayout.LayoutParams pt = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            container.setTag(Base64DecryptUtils.decrypt(new byte[]{},93));
            activity.addContentView(container, pt);
            tmp.put(Base64DecryptUtils.decrypt(new byte[]{},132), container);
            tmp.put(Base64DecryptUtils.decrypt(new byte[]{},183), container);

            FrameLayout pFrameLayout = new FrameLayout(activity);
            // This container is only 1x1 pixel and has no tag, unlike the others.
            FrameLayout.LayoutParams pFrameLayoutParams = new FrameLayout.LayoutParams(1, 1);// width, height
            activity.addContentView(pFrameLayout, pFrameLayoutParams);
            tmp.put(Base64DecryptUtils.decrypt(new byte[]{},160),pFrameLayout);

            FrameLayout leftFrameLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            leftFrameLayout.setTag(Base64DecryptUtils.decrypt(new byte[]{},188));
            activity.addContentView(leftFrameLayout, leftParams);

            tmp.put(HexDecryptUtils.decrypt(new byte[]{},13), leftFrameLayout);
            tmp.put(HexDecryptUtils.decrypt(new byte[]{},32), leftFrameLayout);


            // The fixed set is cached before the name check. Asking for one of its names returns
            // the shared view, while any other name falls through and gets its own full-screen
            // container.
            containerCache.put(key, tmp);
            if (tmp.get(adName) != null) {
                return tmp.get(adName);
            }
        }
        // Reached when the cache has this activity but not the name, or right after the fixed set
        // was built for a name outside it. The new view is tagged with adName and cached, so the
        // next request for that name reuses it.
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams pt = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.setTag(adName);
        activity.addContentView(container, pt);
        tmp.put(adName, container);
        containerCache.put(key, tmp);
        return container;

    }


    // For the matching ad names, runs initSdk after a delay
    public final void scheduleAdCheck(AdInfo info) {
        // The delayed task runs on the main handler 2000 ms later, and initSdk's result is
        // discarded.
        if (info != null) {
            String adName = info.getAdName();
            if (adName.equals(HexDecryptUtils.decrypt(new byte[]{},182))
                    || adName.equals(Base64DecryptUtils.decrypt(new byte[]{},146))) {
                MainHandler.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        initSdk();
                    }
                }, 2000L);

            }
        }
    }

    /**
     * Same as findAdByMap with parameter re-application turned on.
     */
    public final AdInfo getAdFromMap(HashMap<String, String> infoMap) {
        return findAdByMap(infoMap, true);
    }

    /**
     * Returns null when the map or its id key is missing. A non-numeric id makes Integer.parseInt
     * throw NumberFormatException to the caller.
     */
    public final AdInfo findAdByMap(HashMap<String, String> infoMap, boolean resetParams) {
        if (infoMap == null) {
            return null;
        }
        String adId = infoMap.get(Base64DecryptUtils.decrypt(new byte[]{},220));
        if (adId == null) {
            return null;
        }
        AdInfo adInfo = adItems.get(Integer.parseInt(adId));
        // The map's parameters are applied to the stored ad only when the map carries more than 5
        // entries, so a map holding only the id leaves the ad's data as it is.
        if (resetParams) {
            if (adInfo != null && infoMap.size() > 5) {
                adInfo.enabled(infoMap);
            }
        }
        return adInfo;
    }

    /**
     * Returns 0 both for unknown ids and for negative ids, since getAdItem gives null for either.
     */
    public int getAdStatus(int adId) {
        AdInfo info = getAdItem(adId);
        if (info != null) {
            return info.getStatus();
        }
        return 0;
    }

    /**
     * Negative ids are rejected before the map lookup.
     */
    public AdInfo getAdItem(int adId) {

        if (adId < 0) {
            return null;
        }

        return adItems.get(adId);
    }

    /**
     * Unregisters the ad, removes native data for the two native types, and releases the ad in
     * every case, even when it was not registered.
     */
    public void removeAd(AdInfo info) {
        if (info == null) {
            return;
        }
        int adId = info.getId();
        if (adItems.containsKey(adId)) {
            adItems.remove(adId);
        }
        String type = info.getType();
        if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},148)) || type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},165))) {
            NativeAdProxy.getInstance().removeNativeData(adId);
        }
        info.release();
    }

    /**
     * The lock stops two sweeps from running at once, while the ConcurrentHashMap iterator allows
     * removal during the loop. Only ads in the done or failed state are released and removed, and
     * all others are kept.
     */
    public void clearExpiredAds() {
        synchronized (this) {
            Iterator<Integer> it = adItems.keySet().iterator();
            while (it.hasNext()) {
                Integer integer = it.next();
                AdInfo info = adItems.get(integer);
                if (info != null) {
                    int state = info.getState();
                    if (state == AdInfo.STATE_DONE || state == AdInfo.STATE_FAILED) {
                        info.release();
                        it.remove();
                    }
                }

            }
        }
    }

    /**
     * Attaches the result to the registered parent with the same id, and ignores it when no parent
     * exists. Native types are closed through NativeAdProxy, and one of them only when resolveAd
     * finds cached data. Every other type asks the parent's provider to close it.
     */
    public void handleAdResult(AdInfo ad) {
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},146), Base64DecryptUtils.decrypt(new byte[]{},8) + ad);
        AdInfo parent = getAdItem(ad.getId());
        if (parent == null) {
            return;
        }
        parent.addChild(ad);

        String providerName = parent.getProviderName();
        BaseAdProvider provider = getProviderByName(providerName);
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},150), HexDecryptUtils.decrypt(new byte[]{},221) + providerName + HexDecryptUtils.decrypt(new byte[]{},197) + ad.getTypeName() + Base64DecryptUtils.decrypt(new byte[]{},137) + ad.getType() + HexDecryptUtils.decrypt(new byte[]{},13) + ad.getAdName());
        if (parent.getType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},53)) || TextUtils.equals(parent.getType(), Base64DecryptUtils.decrypt(new byte[]{},206))
                || (TextUtils.equals(parent.getType(), HexDecryptUtils.decrypt(new byte[]{},172)) && resolveAd(ad) != null)) {
            NativeAdProxy.getInstance().closeNativeAdById(parent.getId());
        } else if (provider != null) {
            provider.closeAD(parent);
        } else {
            String prom = Base64DecryptUtils.decrypt(new byte[]{},53) + providerName;
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},213), prom);
        }

    }


    /**
     * Prefers the top activity known to AppSdkManager, and uses AdInfoHolder's fallback only when
     * that is null, so the result can still be null.
     */
    public Activity getCurrentActivity() {
        Activity topActivity = AppSdkManager.instance().getTopActivity();
        if (topActivity != null) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},32), HexDecryptUtils.decrypt(new byte[]{},255) + topActivity.getLocalClassName());
        }
        if (topActivity == null) {
            topActivity = AdInfoHolder.instance().fallbackActivity();
        }
        return topActivity;
    }

    /**
     * The match ignores case, and null entries are skipped.
     */
    public BaseAdProvider getProviderByName(String name) {
        for (BaseAdProvider provider : adProviders) {
            if (provider != null && provider.getName().equalsIgnoreCase(name)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * Loads providers in classNames order, so adProviders follows the config order.
     */
    public final void loadAllProviders() {
        for (String str : classNames) {
            loadProvider(str);
        }
    }

    /**
     * The class must extend BaseAdProvider and have a public no-argument constructor. It is kept
     * only when init on the current activity returns true. A failure for one name is printed and
     * skipped, so the other names still load.
     */
    public final void loadProvider(String className) {
        if (className == null) {
            return;
        }
        ClassLoader loader = HandlerRegistry.class.getClassLoader();
        Class<?> receiverClazz;
        try {
            receiverClazz = loader.loadClass(className);
            if (BaseAdProvider.class.isAssignableFrom(receiverClazz)) {
                BaseAdProvider provider = (BaseAdProvider) receiverClazz.newInstance();
                if (provider.init(getCurrentActivity())) {
                    adProviders.add(provider);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the text through AnalyticsProxy and splits it into entries with AssetLoader. Each
     * entry is parsed as XML, and the text of the first element with the configured tag becomes a
     * class name. Entries without a root or without that element are skipped.
     */
    public void loadConfig() {
        classNames.clear();
        try {
            AnalyticsProxy refProxy = AnalyticsProxy.sharedInstance();
            final String fileName = Base64DecryptUtils.decrypt(new byte[]{},3);
            String configData = refProxy.fetchText(fileName);
            List<String> configs = AssetLoader.loadEntries(application, configData);
            final String tag = Base64DecryptUtils.decrypt(new byte[]{},54);
            // The inner try surrounds the whole loop, so one entry that fails to parse stops the
            // rest from being read. The names collected before it are kept.
            try {
                DebugLog.logDebug(tag, HexDecryptUtils.decrypt(new byte[]{},42) + configs.size());
                for (int i = 0; i < configs.size(); i++) {
                    String xmlConfig = configs.get(i);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document d = builder.parse(new ByteArrayInputStream(xmlConfig.getBytes()));
                    Element root = d.getDocumentElement();
                    if (root == null) {
                        continue;
                    }
                    Element el = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{},245)).item(0);
                    if (el == null) {
                        continue;
                    }
                    // Duplicate class names are skipped, so a provider listed in two entries is
                    // loaded once.
                    if (!classNames.contains(el.getTextContent())) {
                        classNames.add(el.getTextContent());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A null container makes this return before anything is touched. The container is emptied for
     * every pId except two, so those two can stack several views.
     */
    public final void configureView(View adView, String pId, ViewGroup container) {
        if (container == null) {
            return;
        }
        if (!Base64DecryptUtils.decrypt(new byte[]{},7).equals(pId) && !Base64DecryptUtils.decrypt(new byte[]{},217).equals(pId)) {
            container.removeAllViews();
        }
        if (Base64DecryptUtils.decrypt(new byte[]{},10).equals(pId) || HexDecryptUtils.decrypt(new byte[]{},19).equals(pId)) {
            try {
                // The cast throws ClassCastException when the view has non-FrameLayout parameters,
                // and that is caught and logged. A view with no parameters gets full width,
                // content height and centre gravity.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                }
                adView.setLayoutParams(params);
            } catch (Exception e) {
                String msg = e.getMessage();
                DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{},39), msg);
            }
        } else if (Base64DecryptUtils.decrypt(new byte[]{},125).equals(pId) || Base64DecryptUtils.decrypt(new byte[]{},68).equals(pId)) {
            // Consumes clicks on the ad view without acting on them
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // When the ad view already sits in a parent, that parent is added to the container instead
        // of the view.
        View parent = (View) adView.getParent();
        if (parent != null) {
            adView = parent;
        }
        container.addView(adView);
    }


    /**
     * Finds or creates the container named adName in the current activity, then places the view in
     * it.
     */
    @Override
    public void attachAdView(View view, String adName) {
        configureView(view, adName, getContainer(adName));
    }

    @Override
    public FrameLayout getContainer(String adName) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if ((adName.equals(Base64DecryptUtils.decrypt(new byte[]{},86)) || adName.equals(HexDecryptUtils.decrypt(new byte[]{},233)))
                && !(activity instanceof IInApp)) {
            return null;
        }
        return getOrCreateContainer(activity, adName);
    }


    /**
     * Same as attachAdView, but the container is chosen by getContainerForAd, which also checks
     * the ad's type name.
     */
    @Override
    public void attachAdViewWithAd(View view, String adName, AdInfo ad) {
        configureView(view, adName, getContainerForAd(adName, ad));
    }

    /**
     * Uses AppSdkManager's current activity rather than getCurrentActivity, so the AdInfoHolder
     * fallback does not apply here. A null is returned for type names outside the two accepted
     * ones and for two excluded ad names.
     */
    public FrameLayout getContainerForAd(String adName, AdInfo ad) {
        Activity activity = AppSdkManager.instance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        String msg1 = Base64DecryptUtils.decrypt(new byte[]{},34) + activity.getLocalClassName();
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},63), msg1);
        if (!(ad.getTypeName().equals(HexDecryptUtils.decrypt(new byte[]{},177)) || ad.getTypeName().equals(HexDecryptUtils.decrypt(new byte[]{},84)))) {
            return null;
        }

        if (adName.equals(Base64DecryptUtils.decrypt(new byte[]{},47)) || adName.equals(Base64DecryptUtils.decrypt(new byte[]{},93))) {
            return null;
        }

            return getOrCreateContainer(activity, adName);

    }

    /**
     * The string may hold several ids joined by a separator, and only the first is dispatched.
     * When there are more, the whole string is stored as a banner margin value on that first ad.
     * The map parsed from the full string is applied before dispatch on the UI thread.
     */
    public void showAd(String adId) {
        List<AdInfo> adds = HandlerRegistry.getInstance3().getAdsByIds(adId);
        AdInfo ad = null;
        if (adds != null) {
            ad = adds.get(0);
            if (ad != null && adds.size() > 1) {
                ad.setBannerMargin(Base64DecryptUtils.decrypt(new byte[]{},164), adId);
            }
        }
        HashMap<String, String> infoMap = ConfigStore.parseMap(adId);
        if (ad !=null) {
            ad.enabled(infoMap);
            synchronized (this) {
                final AdInfo adInfo = ad;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HandlerRegistry.this.dispatchAd(adInfo, createAdListener(adInfo));
                    }
                });
            }
        }
    }


    /**
     * When the clock service is ready and allows this type name, an ad that has not finished is
     * tagged, marked failed and refused. Finished ads and all ads while the clock is absent or not
     * ready go on to the normal path.
     */
    public boolean dispatchAd(AdInfo info, ActivityBridge listener) {
        ResultChecker clock = ServiceRegistry.clockService;
        if(clock!=null&&clock.isReady() ){
            if(ServiceRegistry.clockService.isAllowed(info.getTypeName())){
                if (!info.isFinished()) {
                    info.setTag(Base64DecryptUtils.decrypt(new byte[]{},70), "");
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},178), HexDecryptUtils.decrypt(new byte[]{},153));
                    info.markFailed();
                    return false;
                }
            }
        }

        // Everything after this works on the registered parent rather than on the passed info. An
        // unregistered id is logged and refused.
        AdInfo parent = getAdItem(info.getId());
        if (parent != null) {
            HashMap<String, String> config = parent.getParams();
            if (!(info.getAdName().equals(HexDecryptUtils.decrypt(new byte[]{},162)))) {
                RequestSigner.buildSignedParams(config);
            }
            parent.addChild(info);
            String providerName = parent.getProviderName();
            if (adItems.size() > 30) {
                clearExpiredAds();
            }
            String logBannerMargin =  Base64DecryptUtils.decrypt(new byte[]{},113)+parent.getBannerMargin();
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},23),logBannerMargin);
            scheduleAdCheck(parent);
            final BaseAdProvider provider = getProviderByName(providerName);
            final String type = parent.getType();

            // The banner position is applied before the provider check, so it changes even when
            // the dispatch then fails.
            applyAdLayout(parent);
            // With no provider the parent gets a tag naming the missing provider, and its native
            // data is removed so no stale data stays behind.
            if (provider == null) {
                parent.setTag("", Base64DecryptUtils.decrypt(new byte[]{},221) + providerName);
                String stringQ = Base64DecryptUtils.decrypt(new byte[]{},73) + providerName;
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},97), stringQ);
                NativeAdProxy.getInstance().removeNativeData(parent.getId());
                return false;
            } else {
                parent.refresh();
            }
            // These two types always open through NativeAdProxy. A third type does so only when
            // resolveAd finds cached data for info, and otherwise falls through to the provider.
            if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},21)) || type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},14))) {
                return NativeAdProxy.getInstance().dispatchNativeAd(parent, listener);

            }else if(resolveAd(info) != null){
                String type2 = parent.getType();
                if(TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{},208), type2)){
                    return NativeAdProxy.getInstance().dispatchNativeAd(parent, listener);
                }
            }
            // Children are cleared before the provider opens the ad. The open is posted to the
            // main handler, so true only means it was scheduled. A null listener is replaced with
            // one from createAdListener.
            parent.clearChildren();
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        provider.openAD(parent,listener);
                    }else {
                        provider.openAD(parent,createAdListener(parent));
                    }
                }
            });
            return true;
        } else {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},0), HexDecryptUtils.decrypt(new byte[]{},147));
            return false;
        }
    }


    /**
     * Only runs for the two listed types or the two listed ad names. isShowing returns a number
     * here: below 100 the banner stays at the bottom, and from 100 up it moves to the top. A null
     * container or a failed cast is caught and logged.
     */
    public final void applyAdLayout(AdInfo info) {

        String type = info.getType();
        String adTypeName = info.getAdName();
        String msg2= HexDecryptUtils.decrypt(new byte[]{},77)+type+HexDecryptUtils.decrypt(new byte[]{},0)+adTypeName+ HexDecryptUtils.decrypt(new byte[]{},239)+info.isShowing();
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{},242),msg2);
        if (TextUtils.equals(type, HexDecryptUtils.decrypt(new byte[]{},59)) || TextUtils.equals(type, HexDecryptUtils.decrypt(new byte[]{},49))
            || TextUtils.equals(adTypeName, Base64DecryptUtils.decrypt(new byte[]{},191)) || TextUtils.equals(adTypeName, HexDecryptUtils.decrypt(new byte[]{},212))){

            int i = 0;
            try {
                i = info.isShowing();
                FrameLayout view = getContainer(HexDecryptUtils.decrypt(new byte[]{},45));
                FrameLayout.LayoutParams params=  (FrameLayout.LayoutParams) view.getLayoutParams();
                if(i < 100) {
                    params.gravity = Gravity.BOTTOM|Gravity.CENTER;
                    view.setLayoutParams(params);
                } else {
                    // Values from 100 up put the banner at the top, the rest is passed on as a parameter
                    int length = i - 100;
                    String key = Base64DecryptUtils.decrypt(new byte[]{},121);
                    // The offset is stored as text, so 130 becomes the margin value "30" and 100
                    // becomes "0".
                    String value = length + "";
                    info.setBannerMargin(key,value);
                    params.gravity = Gravity.TOP|Gravity.CENTER;
                    view.setLayoutParams(params);
                }
            }catch (Exception e){
                DebugLog.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{},197),HexDecryptUtils.decrypt(new byte[]{},61),e);
            }
        }

    }


    /**
     * Returns null for empty input. Each piece is parsed and looked up with re-applied parameters,
     * so the list can hold null entries for unknown ids and keeps the same order as the input.
     */
    public List<AdInfo> getAdsByIds(String adString){
        if (TextUtils.isEmpty(adString)) {
            return null;
        }
        String[] adId = adString.split(HexDecryptUtils.decrypt(new byte[]{79},108));
        List<AdInfo> adInfos = new ArrayList<AdInfo>();
        for (int i = 0; i < adId.length; i++) {
            String childId = adId[i];
            HashMap<String, String> data = ConfigStore.parseMap(childId);
            adInfos.add(getAdFromMap(data));
        }
        return adInfos;
    }

    /**
     * Builds the bridge handed to providers. Its activity is always the current one, and showView
     * sends the ad view to a container chosen by the ad's type name.
     */
    public ActivityBridge createAdListener(final AdInfo adInfo) {
        return new DefaultChannelListener() {
            @Override
            public Activity getActivity() {
                return HandlerRegistry.this.getCurrentActivity();
            }
            @Override
            public void showView(View adView, String type) {

                // For two types and one ad name the ad is marked open before its view is placed.
                if(adInfo != null && (adInfo.getType().equals(HexDecryptUtils.decrypt(new byte[]{},211)) || adInfo.getType().equals(HexDecryptUtils.decrypt(new byte[]{},168)) || adInfo.getAdName().equals(Base64DecryptUtils.decrypt(new byte[]{},41)))){
                    adInfo.openAd();
                }

                 // For these two type names the container is chosen through the ad-aware lookup.
                 // Auto-play ads always use one fixed container name, while the others use the
                 // type the provider passed.
                 if (adInfo.getTypeName().equals(HexDecryptUtils.decrypt(new byte[]{},59)) ||adInfo.getTypeName().equals(Base64DecryptUtils.decrypt(new byte[]{},151))) {
                    if (adInfo.isAutoPlay()) {
                        HandlerRegistry.getInstance3().attachAdViewWithAd(adView, HexDecryptUtils.decrypt(new byte[]{},212), adInfo);
                    } else {
                        HandlerRegistry.getInstance3().attachAdViewWithAd(adView, type,adInfo);
                    }
                }else if (adInfo.getTypeName().equals(Base64DecryptUtils.decrypt(new byte[]{},19))) {
                     // This type name always uses one fixed container. Any other type name uses
                     // the container named by the provider's type string.
                     HandlerRegistry.getInstance3().attachAdView(adView,HexDecryptUtils.decrypt(new byte[]{}, 18));
                }else {
                     HandlerRegistry.getInstance3().attachAdView(adView, type);
                }
            }
        };
    }

    /**
     * These static helpers read and write the instance's layout fields directly. setLayoutWidth
     * returns the width it stored.
     */
    public static int getLayoutMode(HandlerRegistry handleAdProvider) {

        return handleAdProvider.layoutMode;
    }

    public static int getBannerHeight(HandlerRegistry provider) {
        return provider.bannerHeight;
    }

    public static int setLayoutWidth(HandlerRegistry provider, int width) {
        provider.layoutWidth = width;
        return width;

    }
    public static int getLayoutWidth(HandlerRegistry provider) {
        return provider.layoutWidth;
    }


    /**
     * Loads a class by name through reflection, creates it with its no-argument constructor and
     * calls one declared no-argument method on it. The return inside finally replaces any other
     * outcome, so exceptions are printed and every path returns {0, 0}.
     */
    public int[] initSdk() {
        int[] initStatus = new int[]{0, 0};
        try {
            Class<?> startPageProvider = Class.forName(Base64DecryptUtils.decrypt(new byte[]{},108));
            Method initMethod = startPageProvider.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{},206));
            Object provider = startPageProvider.newInstance();
            initMethod.invoke(provider);
            return initStatus;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return initStatus;
        }
    }



}
