/*
 * Stand-in for the MiMo ad SDK's reward video screen (an ad SDK that cannot be had here): it shows the plain
 * placeholder ad (a solid view); a tap closes it.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class RewardVideoAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }
}
