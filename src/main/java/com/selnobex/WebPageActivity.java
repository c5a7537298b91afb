/*
 * Shows one web page in an activity and reports a yes-or-no result to FlagDispatcher. onCreate
 * inflates the layout, finds the WebView, reads the URL from an intent extra and then configures
 * the view. If there is no URL, it shows a short toast chosen by device language and finishes.
 * Page script calls the bridge's showDescription, which sets handled and dispatches true or false.
 * onPause dispatches false while handled is still false, so leaving without a positive report
 * counts as negative.
 */
package com.selnobex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;

import app.assets.loader.DebugLog;
import app.sdk.bridge.FlagDispatcher;

public class WebPageActivity extends AppCompatActivity {
    public WebView webView;
    public String url;
    /**
     * Written by the bridge, reset at the end of onCreate and read in onPause.
     */
    public boolean handled = false;
    public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 61);


    public final void initWebView() {
        // Must run after setContentView, since the view is looked up in the inflated layout.
        webView = findViewById(R.id.wvm);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);

        webView.getSettings().setJavaScriptEnabled(true);
        // Registers the bridge under a fixed name, which is how page script reaches
        // showDescription.
        webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 56));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The mixed content setting exists only from API 21; compatibility mode lets a secure page
        // load some insecure resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The safe browsing setter exists only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        // onCreate sets url before calling this method; it is null when the intent lacks the
        // extra.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // The locale language is compared without regard to case to pick one of two toast
            // texts.
            if (getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 117))) {
                Toast.makeText(this, Base64DecryptUtils.decrypt(new byte[]{}, 22), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, Base64DecryptUtils.decrypt(new byte[]{}, 91), Toast.LENGTH_SHORT).show();
            }
            // finish() does not return early, so the client below is still installed.
            finish();
        }


        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true cancels the original navigation, and the loadUrl call reissues it
                // inside this same WebView, so links never leave the activity.
                webView.loadUrl(url);
                return true;
            }


            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Issued after every finished page, before the superclass handler runs.
                webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 8));
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = super.shouldInterceptRequest(view, request);
                return response;
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jr9);
        initWebView();
        // Must be read before setupWebView, which loads it.
        url = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 254));
        setupWebView();
        // A new activity starts with no positive report.
        handled = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // With no positive report, each pause dispatches false. After a matching notice, pausing
        // dispatches nothing.
        if (!handled) {
            FlagDispatcher.getInstance().dispatchFlag(false);
        }
    }

    // exposed to the page's script
    public final class JsBridge {

        /**
         * WebView calls interface methods on a background thread, so handled is written there and
         * read in onPause on the main thread. A null notice would throw at the equals call.
         */
        @JavascriptInterface
        public void showDescription(String notice) {
            DebugLog.logDebugTagged(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 188) + url + Base64DecryptUtils.decrypt(new byte[]{}, 23) + notice);
            // This is an exact, case-sensitive match against one fixed string; any other notice
            // resets handled and dispatches false.
            if (notice.equals(HexDecryptUtils.decrypt(new byte[]{}, 122))) {
                handled = true;
                FlagDispatcher.getInstance().dispatchFlag(true);
            } else {
                handled = false;
                FlagDispatcher.getInstance().dispatchFlag(false);
            }
        }
    }
}
