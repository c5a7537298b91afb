/*
 * Singleton that turns the system resources' current orientation into an Activity orientation
 * constant, reading the system-wide Configuration rather than any activity's.
 */
package lib.base.core.manager.config;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    // 按当前屏幕方向返回对应的Activity方向值
    public int getScreenOrientation() {
        // Only landscape is matched; any other reported orientation returns portrait.
        if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
