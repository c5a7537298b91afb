/*
 * Plugin entry that forwards calls to the LaunchManager singleton. setEnabled passes its flag to
 * requestConfig. toggle shows the centered dialog only on API 17 and above and does nothing on
 * older devices.
 */
package app.bridge.impl;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.bridge.LaunchManager;
import app.plugin.lifecycle.EnablePlugin;

@ServiceImpl
public class BridgeServiceImpl implements EnablePlugin {

    @Override
    public void setEnabled(boolean enabled) {
        LaunchManager.getInstance().requestConfig(enabled);
    }

    @Override
    public void toggle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LaunchManager.getInstance().showCenteredDialog();
        }
    }
}
