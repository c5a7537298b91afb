/*
 * Exposes four JavaScript-callable methods to the template page. Each one logs a line and forwards
 * to the matching TemplateActionListener callback, and does nothing more when the listener is
 * null.
 */
package app.ad.template;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.overlay.WebClickBridge;
import app.util.DebugLog;

public class TemplateJsBridge extends WebClickBridge {
    public TemplateAdView.TemplateActionListener listener;

    public TemplateJsBridge(TemplateAdView.TemplateActionListener listener) {
        this.listener = listener;
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, not the UI thread; the
     * listener's onClose therefore posts its view changes to the UI thread.
     */
    @Override
    @JavascriptInterface
    public void clickAppPermission(){
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 48));
        if (listener != null) {
            listener.onPermissionClick();
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPrivacy(){
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 248));
        if (listener != null) {
            listener.onPrivacyClick();
        }
    }

    /**
     * The area string from the page is passed on unchanged; the listener maps it to a click area
     * type.
     */
    @Override
    @JavascriptInterface
    public void onClick(String type){
        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                HexDecryptUtils.decrypt(new byte[]{}, 189) + type);

        if (listener != null) {
            listener.onClick(type);
        }
    }

    @Override
    @JavascriptInterface
    public void onClose(){
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 157));
        if (listener != null) {
            listener.onClose();
        }
    }
}
