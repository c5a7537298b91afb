package ad.splash.view;

import app.core.AppSdkManager;

public class AdDataHelper {
    /** The JSON that places a template's boxes, from the app's settings. */
    public static String getTemplateConfig(String key) {
        return AppSdkManager.getInstance().readConfigValue(key);
    }
}
