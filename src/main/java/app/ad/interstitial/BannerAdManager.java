/*
 * Loads one banner per ad id and tracks it in three SparseArrays keyed by AdInfo.getId(): the SDK
 * banner object, its container FrameLayout and the AdInfo. loadBannerDelayed posts loadBanner to
 * MainHandler after loadDelay. loadBanner builds the container, hands it to the ActivityBridge,
 * configures the request and starts the load. It registers the banner and layout before any
 * callback fires. A successful load passes the first returned ad to showBannerAd, whose listener
 * forwards click, show, render-failure and dismiss events to the AdInfo. initBannerWidth sets
 * bannerWidth, which sizes every later request.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import app.core.AppSdkManager;
import app.assets.loader.DeviceInfo;
import app.assets.loader.IntPair;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.util.ui.DensityUtils;
import app.util.ui.ViewRecycler;

import java.util.List;

public class BannerAdManager {
    /**
     * Filled by loadBanner and emptied by removeAd, removeAllAds and retainAd.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Containers created in loadBanner, keyed like banners; removing one also passes it to
     * ViewRecycler.recycle.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>(); 
    /**
     * Infos stored by retainAd. removeAllAds leaves this array untouched, while removeAd and the
     * show callback clear entries.
     */
    public SparseArray<AdInfo> adInfos = new SparseArray<>();
    
    /**
     * Value that loadBanner converts with DensityUtils.toPixels; stays 0 until initBannerWidth
     * sets it.
     */
    public int bannerWidth;
    
    /**
     * Delay passed to MainHandler.postDelayed2 by loadBannerDelayed; defaults to 0.
     */
    public int loadDelay = 0;
    
    /**
     * 保留广告
     */
    public void retainAd(final AdInfo adInfo) {
        // Recycles every tracked banner and layout before storing the given info. adInfos itself
        // is not touched by this call.
        removeAllAds();
        if (adInfo != null) {
            MMAdBanner banner = banners.get(adInfo.getId());
            if (banner != null) {
                banners.remove(adInfo.getId());
            }
            // Replaces any earlier entry with the same id, then resets the info's state.
            adInfos.put(adInfo.getId(), adInfo);
            adInfo.resetState();
        }
    }
    
    /**
     * 加载广告
     */
    public void loadBanner(final AdInfo adInfo, final ActivityBridge act) {
        Activity activity = act.getActivity();
        // Without an Activity no view or banner can be created, so the failure goes to the AdInfo
        // and nothing is registered.
        if (activity == null) {
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[] {
            }, 5), Base64DecryptUtils.decrypt(new byte[] {
            }, 79));
            adInfo.reportFailure(HexDecryptUtils.decrypt(new byte[] {
            }, 197), Base64DecryptUtils.decrypt(new byte[] {
            }, 109), "", "");
            return;
        }
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[] {
        }, 53), HexDecryptUtils.decrypt(new byte[] {
        }, 238));
        
        MMAdConfig adConfig = new MMAdConfig();
        final FrameLayout layout = new FrameLayout(activity);
        // The container spans the full width, takes its content's height and is pinned to the
        // bottom centre of its parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(params);
        // The container is attached before the load starts, because setBannerContainer below hands
        // this same layout to the SDK to render into.
        act.showView(layout, HexDecryptUtils.decrypt(new byte[] {
        }, 70));
        
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = DensityUtils.toPixels(activity, bannerWidth);
        // Height keeps a 360:54 ratio to the width with integer division. For example, a 720 px
        // width gives 720*54/360 = 108 px, and 1000 px gives 150 px.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(layout);
        adConfig.setBannerActivity(activity);
        
        MMAdBanner currentBanner = new MMAdBanner(activity, adInfo.getPlacementId());
            // onCreate is called on each new banner instance before load.
            currentBanner.onCreate();
            currentBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoadError(MMAdError error) {
                    String errorMessage = Base64DecryptUtils.decrypt(new byte[] {
                    }, 226) + error.errorCode + HexDecryptUtils.decrypt(new byte[] {
                    }, 231) + error.externalErrorCode
                            + Base64DecryptUtils.decrypt(new byte[] {
                            }, 16) + error.errorMessage;
                    DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[] {
                    }, 176), errorMessage);
                    adInfo.reportFailure(HexDecryptUtils.decrypt(new byte[] {
                    }, 49), "", error.errorCode + "",
                            Base64DecryptUtils.decrypt(new byte[] {
                            }, 75) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[] {
                            }, 169) + error.errorMessage);
                }
                
                @Override
                public void onBannerAdLoaded(List<MMBannerAd> list) {
                    // markLoaded runs first. If the AdInfo then does not report LOADED, the result
                    // is reported as a failure and nothing is shown.
                    adInfo.markLoaded();
                    
                    if (adInfo.getState() != AdInfo.LOADED) {
                        adInfo.reportFailure(Base64DecryptUtils.decrypt(new byte[] {
                        }, 44), Base64DecryptUtils.decrypt(new byte[] {
                        }, 28), "", "");
                        return;
                    }
                    
                    // Only the first ad of a non-empty list is shown; a null or empty list is
                    // reported as a failure.
                    if (list != null && list.size() > 0) {
                        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[] {
                        }, 106), HexDecryptUtils.decrypt(new byte[] {
                        }, 208));
                        showBannerAd(adInfo, list.get(0));
                    } else {
                        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[] {
                        }, 255), Base64DecryptUtils.decrypt(new byte[] {
                        }, 153));
                        adInfo.reportFailure(HexDecryptUtils.decrypt(new byte[] {
                        }, 162), Base64DecryptUtils.decrypt(new byte[] {
                        }, 230), "", "");
                    }
                    
                }
            });
            
            // Registered right after the load is issued, so removeAd or removeAllAds can find the
            // banner and recycle its layout while the request is still pending.
            banners.put(adInfo.getId(), currentBanner);
            layouts.put(adInfo.getId(), layout);
    }
    
    /**
     * 初始化横幅广告宽度
     */
    public boolean initBannerWidth(String... placementId) {
        // Keeps the smaller of the two screen-size values: 1080 and 2340 give 1080, and so do 2340
        // and 1080.
        IntPair p = DeviceInfo.getScreenSize(AppSdkManager.getInstance().getApplication());
        bannerWidth = p.getFirst(); 

        int maxWidth = p.getSecond(); 
        if (bannerWidth > maxWidth) {
            bannerWidth = maxWidth;
        }
        return true;
    }
    
    /**
     * 重新加载广告
     */
    public void reloadAd(AdInfo adInfo) {
        // Delegates entirely to AdInfo.reload; none of this manager's arrays change.
        adInfo.reload();
    }
    
    /**
     * 显示横幅广告
     */
    public final void showBannerAd(final AdInfo adInfo, MMBannerAd banner) {
        // Every callback below acts on the AdInfo captured from loadBanner, not on the entries
        // looked up from the arrays.
        banner.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[] {
                }, 191), Base64DecryptUtils.decrypt(new byte[] {
                }, 26));
                adInfo.onClicked();
            }
            
            @Override
            public void onAdShow() {
                adInfo.onShowStarted();
                
                // For the entry whose id matches the shown ad, retainAd runs, which recycles all
                // tracked banners and layouts and re-stores that info. adInfos is then cleared
                // whether or not a match was found.
                for (int idx = 0; idx < adInfos.size(); idx++) {
                    int key = adInfos.keyAt(idx);
                    AdInfo info = adInfos.get(key);
                    if (info.getId() == adInfo.getId()) {
                        String errorMessage = HexDecryptUtils.decrypt(new byte[] {
                        }, 185) + key;
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[] {
                        }, 75), errorMessage);
                        retainAd(info);
                    }
                }
                adInfos.clear();
                
                // finishShow is called only after the bookkeeping above has run.
                adInfo.finishShow();
            }
            
            @Override
            public void onAdRenderFail(int errorCode, String errorMsg) {
                
                DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[] {
                }, 40), Base64DecryptUtils.decrypt(new byte[] {
                }, 98));
                // The failure is reported with the render error code and message before the state
                // is reset.
                adInfo.reportFailure(HexDecryptUtils.decrypt(new byte[] {
                }, 167), "", errorCode + "", errorMsg);
                adInfo.resetState();
            }
            
            @Override
            public void onAdDismissed() {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[] {
                }, 220), Base64DecryptUtils.decrypt(new byte[] {
                }, 91));
                // Dismissal only resets the AdInfo; the banner and its layout stay registered
                // until removeAd or removeAllAds runs.
                adInfo.resetState();
            }
        });
    }
    
    /**
     * 移除广告
     */
    public void removeAd(AdInfo adInfo) {
        // Any exception from the id lookup, the removals or recycling is caught and ignored, so
        // the call never throws.
        try {
            int adId = adInfo.getId();
            banners.remove(adId);
            FrameLayout layout = layouts.get(adId);
            if (layout != null) {
                ViewRecycler.recycle(layout);
                layouts.remove(adId);
            }
            adInfos.remove(adId);
        } catch (Exception ignored) {
        }
    }
    
    /**
     * 移除所有广告
     */
    public void removeAllAds() {
        // iterate from the end so removals do not skip entries
        for (int idx = banners.size() - 1; idx >= 0; idx--) {
            int key = banners.keyAt(idx);
            banners.remove(key);
            // Layouts are looked up under the same key as the banner being removed.
            FrameLayout layout = layouts.get(key);
            if (layout != null) {
                ViewRecycler.recycle(layout);
                layouts.remove(key);
            }
        }
    }
    
    /**
     * 延迟加载横幅广告
     */
    public void loadBannerDelayed(final AdInfo adInfo, final ActivityBridge act) {
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[] {
        }, 222), HexDecryptUtils.decrypt(new byte[] {
        }, 12));
        // The load runs later on the handler, so the captured adInfo and act are used as they are
        // when it fires.
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                loadBanner(adInfo, act);
            }
        }, loadDelay);
    }
    
}
