/*
 * Hosts a transparent WebView that fills this view and renders template HTML. Script on the page
 * calls back through a JavaScript bridge bound to the action listener. The bridge is created when
 * loadHtml runs, so setTemplateUIControllerAdListener must be called first. Detaching from the
 * window destroys the WebView and sets webView to null, so loadHtml must not be called after that.
 */
package app.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ad.template.TemplateAdView;
import app.ad.template.TemplateJsBridge;

public class WebTemplateView extends EventRecordFrameLayout {
    public WebView webView;
    public TemplateAdView.TemplateActionListener adListener;

    public WebTemplateView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // Field initializers run after super() and before the constructor body, so webViewClient
        // is already set when it is used here.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        // Script is enabled so the page can reach the bridge added in loadHtml; file access and
        // password saving are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, lp);
    }

    public void loadHtml(String html) {
        // Null or empty HTML leaves the current page as it is and registers no bridge.
        if(TextUtils.isEmpty(html)) {
            return;
        }

        // Interfaces under three names are removed before the bridge is registered.
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{},21));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{},116));
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{},155));
        // A new bridge is built on each load and keeps the listener set at this moment; later
        // listener changes do not reach it.
        TemplateJsBridge jsBridge = new TemplateJsBridge(adListener);
        webView.addJavascriptInterface(jsBridge, Base64DecryptUtils.decrypt(new byte[]{},247));
        webView.loadDataWithBaseURL(null, html, Base64DecryptUtils.decrypt(new byte[]{},191), HexDecryptUtils.decrypt(new byte[]{},36), null);
    }

    /**
     * An empty subclass, so every WebViewClient callback keeps its default handling.
     */
    public WebViewClient webViewClient = new WebViewClient() {

    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is taken out of the layout before it is stopped, paused, cleared and
        // destroyed.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // The null check above makes a second detach do nothing.
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateAdView.TemplateActionListener listener){
        this.adListener = listener;
    }
}
