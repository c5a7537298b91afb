/*
 * Hooks the landing-page JS bridge's download-start event to record which ad started it. The ad
 * passed at construction is cloned through cloneByJson, stamped with the current time as its
 * download start, and handed to the PopupManager singleton.
 */
package ad.webview.bridge;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.info.PopupManager;

public class AdDownloadBridge extends LPJsCallee {

    public BaseAdInfo adInfo;

    public AdDownloadBridge(Context context, WebView webView, BaseAdInfo adInfo) {
        super(context, webView);
        this.adInfo = adInfo;
    }

    @Override
    public void downloadStart(String url) {
        super.downloadStart(url);
        BaseAdInfo copyAdInfo = copyAdInfo(adInfo);
        if (copyAdInfo != null) {
            copyAdInfo.setDownloadStartTime(System.currentTimeMillis());
        }
        // A null adInfo still reaches addAdInfo, as null; only the timestamp step is skipped.
        PopupManager.getInstance().addAdInfo(copyAdInfo);
    }
    public final BaseAdInfo copyAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }
}
