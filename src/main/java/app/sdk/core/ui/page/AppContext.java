/*
 * Page methods open their address in one of two ways. Fixed pages look up their address under a
 * config key through readConfigValue. The other pages take the address from their caller. Both
 * ways end in open, which uses the current activity to start WebViewActivity2 with the address as
 * an intent extra. When the address is empty or there is no current activity, open only writes a
 * debug log line.
 */
package app.sdk.core.ui.page;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.garralia.WebViewActivity2;

import app.assets.loader.DebugLog;
import app.core.AppSdkManager;

/**
 * Opens the app's web pages (agreement, privacy, rank, feedback, notices, market, client center) in the
 * in-app web screen. A page's address comes from the app config; a page with no address is not opened.
 */
public class AppContext {

    private static final String TAG = "AppContext";
    // the app config's keys of the pages' addresses
    private static final String KEY_USER_AGREEMENT = "user_agreement_url";
    private static final String KEY_PRIVACY_POLICY = "privacy_policy_url";
    private static final String KEY_RANK = "rank_url";
    private static final String KEY_ACTIVITY_NOTICE = "activity_notice_url";
    private static final String KEY_ACTIVITY_PAGE = "activity_page_url";
    private static final String KEY_FEEDBACK = "feedback_url";

    private static AppContext instance;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void openUserAgreement() {
        openConfigPage(KEY_USER_AGREEMENT);
    }

    public void openPrivacyPolicy() {
        openConfigPage(KEY_PRIVACY_POLICY);
    }

    public void openRank() {
        openConfigPage(KEY_RANK);
    }

    public void openActivityNotice() {
        openConfigPage(KEY_ACTIVITY_NOTICE);
    }

    public void openActivityPage() {
        openConfigPage(KEY_ACTIVITY_PAGE);
    }

    public void openFeedback(String name, String content) {
        openConfigPage(KEY_FEEDBACK);
    }

    public void openDialogWeb(String url, String title) {
        open(url);
    }

    public void openUrl(String url) {
        open(url);
    }

    public void openInnerUrl(String url) {
        open(url);
    }

    public void openActivityWeb(String gameId, String url) {
        open(url);
    }

    public void openMarketPlus(String productId, String payUrl) {
        open(payUrl);
    }

    public void openClientCenter(String id, String clientUrl, boolean force) {
        open(clientUrl);
    }

    private void openConfigPage(String key) {
        // Whatever readConfigValue returns goes straight to open, which deals with an empty value.
        open(AppSdkManager.getInstance().readConfigValue(key));
    }

    private void open(String url) {
        // The current activity is used as the context, so startActivity needs no NEW_TASK flag.
        Context context = AppSdkManager.getInstance().getCurrentActivity();
        if (TextUtils.isEmpty(url) || context == null) {
            // The log line shows the address, so a null or empty address can be seen there.
            DebugLog.logDebugMessage(TAG, "page not opened, address: " + url);
            return;
        }
        Intent intent = new Intent(context, WebViewActivity2.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 225), url);
        context.startActivity(intent);
    }
}
