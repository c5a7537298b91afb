/*
 * Receives the display callbacks for one shown template ad and passes them on to its AdInfo. A
 * click calls notifyClick, and render failures and errors call reportFailure. A dismissal is
 * handed to AdDismissRunnable on the UI thread. Show and load events are only logged.
 */
package app.ad.interstitial;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ads.base.agent.AdInfo;
import app.assets.loader.DebugLog;
import app.assets.loader.ThreadUtils;

public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {

    /**
     * This is the ad record that every callback reports to, and AdDismissRunnable reads it as
     * well.
     */
    public final AdInfo info;

    public AdInteractionListener(CacheHandler handler, AdInfo info) {
        this.info = info;
    }

    @Override
    public void onAdShow() {
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 62));
    }

    @Override
    public void onAdClicked() {
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 15));
        info.notifyClick();
    }

    @Override
    public void onAdLoaded() {
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 110));
    }

    @Override
    public void onAdDismissed() {
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 156));
        // The dismissal is posted to the UI thread instead of being handled inside the callback,
        // so the registry notification and the dismiss both run on that thread.
        ThreadUtils.runOnUiThread(new AdDismissRunnable(this));
    }

    @Override
    public void onAdRenderFailed() {
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 68));
        info.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 19), "", "");
    }

    @Override
    public void onError(MMAdError mmAdError) {
        String sb = Base64DecryptUtils.decrypt(new byte[]{}, 205) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 165) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 71) + mmAdError.errorMessage;
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 53), sb);
        // The error code is passed as its own string, while the last argument joins the external
        // code and the message with separators, the same way the log text does.
        info.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 71), "", String.valueOf(mmAdError.errorCode), HexDecryptUtils.decrypt(new byte[]{}, 74) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 35) + mmAdError.errorMessage);
    }
}
