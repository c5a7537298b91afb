/*
 * Fills in cover-image details for the ad tied to an AdInfo. The ad is looked up through
 * HandlerRegistry. If it has tags, the first tag is loaded as an image through BitmapCache, and on
 * success the image becomes the cover, with its width and height written into the controller's
 * extras. Otherwise an existing cover only has its size recorded, and an ad with no name, no view
 * and a non-matching link is reported through the AdInfo.
 */
package app.ads.layout;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;
import app.ads.model.BaseAd;
import app.assets.loader.DebugLog;
import image.cache.BitmapCache;

import java.util.HashMap;

public class ImageLoader {
    public static void loadImageFor(final AdInfo info) {
        if (info == null) {
            return;
        }
        // No matching ad reports an error and stops; nothing else runs for that info.
        BaseAd ad = HandlerRegistry.getInstance3().getAdByInfo(info);
        if (ad == null) {
            info.reportError(HexDecryptUtils.decrypt(new byte[0], 183),
                    Base64DecryptUtils.decrypt(new byte[0], 140), "", "");
            return;
        }
        // Tags take priority: when present, an existing cover is not measured here, and the method
        // returns at once while loading continues asynchronously.
        if (ad.getTags() != null && ad.getTags().size() > 0) {
            String url = ad.getTags().get(0);
            BitmapCache.getDefault().load2(HandlerRegistry.getInstance3().getApplication(), url,
                    new BitmapCache.ImageLoadListener() {
                        @Override
                        public void onSuccess(String imgUrl, Bitmap bitmap) {
                            // Only the first image to arrive becomes the cover; a later success
                            // with a cover already set is ignored, as is a null bitmap.
                            if (bitmap != null && ad.getCoverImage() == null) {
                                ad.setCoverImage(bitmap);
                                AdInfo controller = ad.getController();
                                // With no controller or no extras map, the cover is still set but
                                // nothing is recorded or logged.
                                if (controller != null) {
                                    HashMap<String, String> extras = controller.getExtras();
                                    if (extras != null) {
                                        // Sizes are stored as decimal strings, e.g. a 720 by 1280
                                        // bitmap gives "720" and "1280".
                                        extras.put(Base64DecryptUtils.decrypt(new byte[0], 178),
                                                String.valueOf(bitmap.getWidth()));
                                        extras.put(Base64DecryptUtils.decrypt(new byte[0], 35),
                                                String.valueOf(bitmap.getHeight()));
                                        String logMsg = Base64DecryptUtils.decrypt(new byte[0], 247) +
                                                info.getAdKey() +
                                                Base64DecryptUtils.decrypt(new byte[0], 88) +
                                                info.getAdUrl();
                                        DebugLog.logDebugTagged(
                                                HexDecryptUtils.decrypt(new byte[0], 253), logMsg);
                                        String sizeMsg = Base64DecryptUtils.decrypt(new byte[0], 115) +
                                                bitmap.getWidth() +
                                                HexDecryptUtils.decrypt(new byte[0], 3) +
                                                bitmap.getHeight();
                                        DebugLog.logDebugTagged(
                                                Base64DecryptUtils.decrypt(new byte[0], 249), sizeMsg);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(String url, String reason) {
                            // Failures are reported through the info passed in, not the ad's
                            // controller, with the URL and reason joined into one message.
                            AdInfo ctrl = info;
                            String msg = Base64DecryptUtils.decrypt(new byte[0], 117) + url +
                                    Base64DecryptUtils.decrypt(new byte[0], 215) + reason;
                            ctrl.reportEvent(Base64DecryptUtils.decrypt(new byte[0], 167),
                                    msg, "", "");
                        }
                    });
            return;
        }
        // Cover already present and no tags: its current size is recorded the same way, without
        // reloading.
        if (ad.getCoverImage() != null) {
            AdInfo controller = ad.getController();
            if (controller != null) {
                HashMap<String, String> extras = controller.getExtras();
                if (extras != null) {
                    extras.put(Base64DecryptUtils.decrypt(new byte[0], 183),
                            String.valueOf(ad.getCoverImage().getWidth()));
                    extras.put(Base64DecryptUtils.decrypt(new byte[0], 124),
                            String.valueOf(ad.getCoverImage().getHeight()));
                }
            }
            return;
        }
        // Last case: an event is reported only when the ad has no name, no view and a link
        // different from a fixed string; otherwise nothing happens.
        if (TextUtils.isEmpty(ad.getAdName()) &&
                ad.getAdView() == null &&
                !TextUtils.equals(ad.getAdLink(), HexDecryptUtils.decrypt(new byte[0], 216))) {
            info.reportEvent(Base64DecryptUtils.decrypt(new byte[0], 133),
                    Base64DecryptUtils.decrypt(new byte[0], 17), "", "");
        }
    }
}
