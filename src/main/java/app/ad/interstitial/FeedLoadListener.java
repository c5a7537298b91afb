/*
 * Receives the asynchronous result of a FeedAdLoader request and turns the first returned MMFeedAd
 * into an AdData. It copies text, the logo, the icon url and the image urls, and attaches the
 * destroy and layout callbacks. It then stores the AdData in the loader's adHolders and adds it to
 * the AdInfo. Load errors, empty results and ads with nothing to display are reported to the
 * AdInfo instead.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ads.base.agent.AdInfo;
import app.ads.model.AdData;
import app.assets.loader.DebugLog;
import app.core.AppSdkManager;

import java.util.ArrayList;
import java.util.List;

public class FeedLoadListener implements MMAdFeed.FeedAdListener {
    public final FeedAdLoader loader;
    public final AdInfo adInfo;
    public final Activity activity;

    public FeedLoadListener(FeedAdLoader loader, AdInfo adInfo, Activity activity) {
        this.loader = loader;
        this.adInfo = adInfo;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        // Loaded is reported before the list is checked, so an empty result produces both a loaded
        // and a no-fill report.
        adInfo.reportLoaded();
        if (list == null || list.size() <= 0 || list.get(0) == null) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 222));
            adInfo.reportNoFill("", HexDecryptUtils.decrypt(new byte[]{}, 54));
            return;
        }

        MMFeedAd ad = list.get(0);
        AdData adData = new AdData(AppSdkManager.getInstance().getApplication(), adInfo);
        adData.setPayload(ad);

        // When the SDK gives no logo, the bundled drawable is used. That resource must be a
        // BitmapDrawable for the cast to succeed.
        Bitmap logo = ad.getAdLogo() != null
                ? ad.getAdLogo()
                : ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap();
        adData.setBitmap(logo);

        String ctaText = ad.getCTAText();
        String brand = ad.getBrand();
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 131) + ctaText + Base64DecryptUtils.decrypt(new byte[]{}, 158) + brand);

        // Fields are mapped as the code shows: CTA text becomes the description, title becomes the
        // ad id, and description becomes the title. The title is used as the title only when the
        // description is empty.
        adData.setAdDesc(ad.getCTAText());
        adData.setAdId(ad.getTitle());
        adData.setAdTitle(ad.getDescription());
        if (TextUtils.isEmpty(adData.getAdTitle())) {
            adData.setAdTitle(ad.getTitle());
        }
        // The icon url is stored as the ad name, or null when there is no icon.
        adData.setAdName(ad.getIcon() == null ? null : ad.getIcon().getUrl());
        adData.setAdLink(Base64DecryptUtils.decrypt(new byte[]{}, 84));

        List<String> imageUrls = new ArrayList<>();
        // The image list is iterated directly, so the SDK must return a non-null list.
        for (MMAdImage image : ad.getImageList()) {
            imageUrls.add(image.getUrl());
        }
        adData.addTags(imageUrls);

        // Lets the AdInfo's retry path destroy this ad through ReloadCallback.
        adInfo.setDestroyCallback(new ReloadCallback(this));
        // Two layout callbacks are attached, one per host layout path. Both are keyed on the same
        // AdInfo id.
        adData.setRenderCallback(new NativeReadyCallback(this, adData));
        adData.setGroupCallback(new ViewReadyCallback(this, adData));

        // A video view takes precedence. Without one, the ad is rejected only if it has no cover
        // image, no tags and an empty ad name. For example, an ad with one image url has one tag
        // and is kept.
        View adView = ad.getVideoView(activity);
        if (adView != null) {
            adData.setAdView(adView);
        } else if (adData.getCoverImage() == null && adData.getTags().size() == 0 && TextUtils.isEmpty(adData.getAdName())) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 132));
            adInfo.reportLoadFailed(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 139));
            return;
        }
        // Stored by id, which replaces any earlier AdData for the same id; destroyAd and
        // bindFeedAd later rely on this entry.
        FeedAdLoader.getAdHolders(loader).put(adInfo.getId(), adData);
        adInfo.addAdData(adData);
    }

    @Override
    public void onFeedAdLoadError(MMAdError error) {
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 76)
                + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 134) + error.externalErrorCode
                + HexDecryptUtils.decrypt(new byte[]{}, 76) + error.errorMessage);
        // The error code and the external code are joined into the code argument.
        adInfo.reportLoadFailed(HexDecryptUtils.decrypt(new byte[]{}, 38), "", error.errorCode
                + HexDecryptUtils.decrypt(new byte[]{}, 247) + error.externalErrorCode, HexDecryptUtils.decrypt(new byte[]{}, 23) + error.errorMessage);
    }
}
