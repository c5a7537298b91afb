/*
 * Stand-in for the MiMo ad SDK's app "five elements" row (an ad SDK that cannot be had here): labels for the app's
 * developer, version, privacy and permission links (optionally with a text shadow); a tap on privacy or permission
 * hands its url to the listener.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {

    public interface g {
        // The privacy link was tapped.
        void a(View view, String url);

        // The permission link was tapped.
        void b(View view, String url);
    }

    public final TextView developerView;
    public final TextView versionView;
    public final TextView privacyView;
    public final TextView permissionView;
    public g listener;

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        developerView = new TextView(context);
        versionView = new TextView(context);
        privacyView = new TextView(context);
        permissionView = new TextView(context);
        addView(developerView);
        addView(versionView);
        addView(privacyView);
        addView(permissionView);
    }

    public void setTextColor(int color) {
        developerView.setTextColor(color);
        versionView.setTextColor(color);
        privacyView.setTextColor(color);
        permissionView.setTextColor(color);
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }

    public void a(String appName, String developer, String version, final String privacyUrl,
                  final String permissionUrl, boolean showLinks, boolean shadowLayer) {
        developerView.setText(developer);
        versionView.setText(version);
        privacyView.setVisibility(showLinks ? VISIBLE : GONE);
        permissionView.setVisibility(showLinks ? VISIBLE : GONE);
        float shadow = shadowLayer ? 2f : 0f;
        for (TextView view : new TextView[]{developerView, versionView, privacyView, permissionView}) {
            view.setShadowLayer(shadow, 0f, 1f, 0x80000000);
        }
        privacyView.setText("Privacy");
        permissionView.setText("Permissions");
        privacyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, privacyUrl);
                }
            }
        });
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v, permissionUrl);
                }
            }
        });
    }
}
