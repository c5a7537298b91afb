/*
 * Exposes four methods to JavaScript in a WebView through @JavascriptInterface. Each one only
 * writes a fixed debug log entry and changes no state, and onClick ignores its string argument.
 */
package app.ad.overlay;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.DebugLog;

public class WebClickBridge {
    @JavascriptInterface
    public void clickAppPermission() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 126));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 44));
    }

    @JavascriptInterface
    public void onClick(String str) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 130));
    }

    @JavascriptInterface
    public void onClose() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 0));
    }
}
