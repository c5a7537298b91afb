/*
 * Loads a template ad for an AdInfo into an inflated container and shows it once that container is
 * laid out. scheduleLoad posts loadAd to the UI thread, and loadAd inflates a layout from the
 * current activity and hands its inner group to loadTemplate, which requests one ad. On success
 * the ad is wrapped in an AdData, stored in adWrappers by id, and given a destroy callback and a
 * layout callback before the info receives it. The first layout for a new id stretches the outer
 * container, records the view group in containers and shows the ad; releaseContainer and removeAd
 * clear the entries kept per id.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;
import app.ads.model.AdContainer;
import app.ads.model.AdData;
import app.ads.model.BaseAd;
import app.assets.loader.DebugLog;
import app.assets.loader.ThreadUtils;
import app.core.AppSdkManager;
import app.util.ui.ViewRecycler;

import java.util.List;

public class CacheHandler {
    public Activity activity;
    /**
     * Holds loaded ads that are waiting to be shown, keyed by AdInfo id. An entry is added on load
     * and removed when the ad is shown or by removeAd.
     */
    public SparseArray<AdData> adWrappers = new SparseArray<>();
    /**
     * Holds the view groups of ads that have been laid out, keyed by AdInfo id. Entries are
     * removed on destroy, on release or by removeAd.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    // Id of the ad whose layout was last handled; -2 means none yet
    public int currentAdId = -2;

    /**
     * Loading is posted to the UI thread because loadAd inflates views and starts the ad request.
     */
    public void scheduleLoad(final AdInfo info) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(info);
            }
        });
    }

    public void removeAd(AdInfo info) {
        // Exceptions are swallowed, so one thrown by getId leaves both maps unchanged and never
        // reaches the caller.
        try {
            int id = info.getId();
            adWrappers.remove(id);
            containers.remove(id);
        } catch (Exception e) {
        }
    }

    public boolean isAllowed(String... args) {
        return true;
    }

    public void onAdReady(AdInfo info, ActivityBridge bridge) {
    }

    public final void loadAd(final AdInfo info) {
        activity = AppSdkManager.getInstance().getCurrentActivity();
        // Without a current activity the layout cannot be inflated, so the load is reported as a
        // failure and stops here.
        if (activity == null) {
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 29));
            info.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 111), "", "");
            return;
        }
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 241) + info.getSlotId());
        int adTemplate = R.layout.mi_template_msg;
        // The layout is inflated without a parent, and only its inner view group R.id.m_m is
        // passed on as the template container.
        View inflate = activity.getLayoutInflater().inflate(adTemplate, null, false);
        ViewGroup adContainer = (ViewGroup) inflate.findViewById(R.id.m_m);
        loadTemplate(activity, info, adContainer);
    }

    public final void loadTemplate(Activity activity, final AdInfo info, final ViewGroup container) {
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 25));
        MMAdTemplate ad = new MMAdTemplate(activity, info.getSlotId());
        ad.onCreate();
        final MMAdConfig mAdConfig = new MMAdConfig();

        // The config requests a single ad with a 1080 by 1920 image size and renders into the
        // given container.
        mAdConfig.imageHeight = 1920;
        mAdConfig.imageWidth = 1080;

        mAdConfig.adCount = 1;

        container.setPadding(1, 1, 1, 1);
        mAdConfig.setTemplateContainer(container);
        ad.load(mAdConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String sb = HexDecryptUtils.decrypt(new byte[]{}, 205) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 70) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 132) + mmAdError.errorMessage;
                DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 173), sb);
                // On a load error the info gets reportError, and any container already stored for
                // its id is recycled and dropped.
                info.reportError(HexDecryptUtils.decrypt(new byte[]{}, 142), "", String.valueOf(mmAdError.errorCode), HexDecryptUtils.decrypt(new byte[]{}, 245) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 162) + mmAdError.errorMessage);
                releaseContainer(info);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                info.stopLoading();
                // An empty list or a null first entry is reported as an error. stopLoading has
                // already run above in either case.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 237));
                    info.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 42), "", "");
                    return;
                }
                MMTemplateAd ad = list.get(0);
                AdData adData = new AdData(AppSdkManager.getInstance().getApplication(), info);
                // The bundled ad logo is decoded and copied into a mutable RGB_565 bitmap for the
                // AdData.
                Bitmap copy = BitmapFactory.decodeResource(AppSdkManager.getInstance().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true);
                adData.setBitmap(copy);
                adData.setPayload(ad);
                adData.setAdLink(Base64DecryptUtils.decrypt(new byte[]{}, 221));
                adData.setAdView(container);
                // The map entry has to exist before the layout callback runs, because
                // showAdInGroup looks the AdData up by id.
                getAdWrappers().put(info.getId(), adData);
                bindAd(info, ad);
                setLayoutListener(info, adData);
                info.attachAd(adData);
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 41) + info.getId());
            }
        });
    }

    public final void bindAd(final AdInfo info, final MMTemplateAd ad) {
        // The callback captures this load's template ad. When the info is destroyed, the container
        // entry for its id is removed and that ad is destroyed.
        info.setDestroyCallback(new AdInfo.AdDestroyCallback() {
            @Override
            public void onDestroy() {
                if (info != null) {
                    getContainers().remove(info.getId());
                }
                MMTemplateAd templateAd = ad;
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });
    }

    public final void setLayoutListener(final AdInfo info, AdData adData) {
        adData.setRenderCallback(new BaseAd.RenderCallback() {
            @Override
            public void onLayout(AdContainer adContainer, List<View> list, FrameLayout.LayoutParams layoutParams) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 178));
                // This check shows each ad once per id, and only the last handled id is
                // remembered. For example, the first onLayout for id 5, with currentAdId at -2,
                // stretches the container, stores the group and shows the ad; a second onLayout
                // for id 5 then does nothing.
                if (getCurrentAdId() != info.getId()) {
                    stretchLayout(info);
                    setCurrentAdId(info.getId());
                    ViewGroup viewGroup = (ViewGroup) adContainer.getContainerView();
                    getContainers().put(info.getId(), viewGroup);
                    showAdInGroup(info, viewGroup);
                }
            }
        });
    }

    public void releaseAd(AdInfo adInfo) {
        releaseContainer(adInfo);
    }

    public final void releaseContainer(AdInfo adInfo) {
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 213));
        if (adInfo != null) {
            // The group is recycled before its entry is removed, and a null info is ignored.
            ViewGroup viewGroup = containers.get(adInfo.getId());
            ViewRecycler.recycle(viewGroup);
            containers.remove(adInfo.getId());
        }
    }

    public final void stretchLayout(AdInfo adInfo) {
        String containerKey = adInfo.getContainerKey();
        // Stretching is skipped when the container key equals a fixed value, or when the ad is
        // hidden in landscape.
        if (HexDecryptUtils.decrypt(new byte[]{}, 55).equals(containerKey) || isHiddenInLandscape(adInfo)) {
            return;
        }
        FrameLayout container = HandlerRegistry.getInstance().getContainer(containerKey);
        FrameLayout.LayoutParams eLayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // A value of -1 is MATCH_PARENT, so the outer container fills its parent in both
        // dimensions.
        eLayoutParams.height = -1;
        eLayoutParams.width = -1;
        container.setLayoutParams(eLayoutParams);
    }

    public final boolean isHiddenInLandscape(AdInfo adInfo) {
        String placement = adInfo.getPlacement();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The result is true only when the
        // placement contains a fixed marker and the current activity is in landscape.
        int orientation = AppSdkManager.getInstance().getCurrentActivity().getResources().getConfiguration().orientation;
        return placement.contains(HexDecryptUtils.decrypt(new byte[]{}, 239)) && orientation == 2;
    }

    public final void showAdInGroup(AdInfo adInfo, ViewGroup viewGroup) {
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 211));
        // The AdData is taken out of adWrappers before it is shown, so adWrappers only ever holds
        // ads that have not been shown yet. A new AdInteractionListener then links the show, click
        // and dismiss callbacks to this info.
        AdData adData = adWrappers.get(adInfo.getId());
        adWrappers.remove(adInfo.getId());
        ((MMTemplateAd) adData.getPayload()).showAd(new AdInteractionListener(this, adInfo));
    }

    // MARK:------------------------------------ Getter/Setter -----------------------------------------------//
    private SparseArray<AdData> getAdWrappers() {
        return adWrappers;
    }

    private SparseArray<ViewGroup> getContainers() {
        return containers;
    }

    private int getCurrentAdId() {
        return currentAdId;
    }

    private void setCurrentAdId(int currentAdId) {
        this.currentAdId = currentAdId;
    }
}
