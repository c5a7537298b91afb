package app.sdk.core.ui.page;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.garralia.WebViewActivity2;

import app.assets.loader.DebugLog;
import app.core.AppSdkManager;

/**
 * Opens the app's web pages (agreement, privacy, rank, feedback, notices, market, client center) in the
 * in-app web screen. A page's address comes from the app config; a page with no address is not opened.
 */
public class AppContext {

    private static AppContext instance;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void openUserAgreement() {
        openConfigPage(Base64DecryptUtils.decrypt(new byte[]{}, 0));
    }

    public void openPrivacyPolicy() {
        openConfigPage(Base64DecryptUtils.decrypt(new byte[]{}, 0));
    }

    public void openRank() {
        openConfigPage(Base64DecryptUtils.decrypt(new byte[]{}, 0));
    }

    public void openActivityNotice() {
        openConfigPage(Base64DecryptUtils.decrypt(new byte[]{}, 0));
    }

    public void openActivityPage() {
        openConfigPage(Base64DecryptUtils.decrypt(new byte[]{}, 0));
    }

    public void openFeedback(String name, String content) {
        openConfigPage(Base64DecryptUtils.decrypt(new byte[]{}, 0));
    }

    public void openDialogWeb(String title, String url) {
        open(url, title);
    }

    public void openUrl(String url) {
        open(url, null);
    }

    public void openInnerUrl(String url) {
        open(url, null);
    }

    public void openActivityWeb(String gameId, String url) {
        open(url, null);
    }

    public void openMarketPlus(String productId, String payUrl) {
        open(payUrl, null);
    }

    public void openClientCenter(String id, String clientUrl, boolean force) {
        open(clientUrl, null);
    }

    private void openConfigPage(String key) {
        open(AppSdkManager.getInstance().readConfigValue(key), null);
    }

    private void open(String url, String title) {
        Context context = AppSdkManager.getInstance().getCurrentActivity();
        if (TextUtils.isEmpty(url) || context == null) {
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 0) + url);
            return;
        }
        Intent intent = new Intent(context, WebViewActivity2.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 225), url);
        if (title != null) {
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 133), title);
        }
        context.startActivity(intent);
    }
}
