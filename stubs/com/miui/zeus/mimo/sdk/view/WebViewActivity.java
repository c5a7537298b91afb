/*
 * Stand-in for the MiMo ad SDK's landing page screen (an ad SDK that cannot be had here): it shows an empty
 * WebView, since the SDK's own extras are not known.
 */
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WebView(this));
    }
}
