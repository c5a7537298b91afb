package ads.base.agent;

import android.app.Activity;

import app.core.AppSdkManager;

/**
 * Looks up what belongs to an ad record: its native data, and the activity to use when no ad screen is known.
 */
public class AdInfoHolder {

    private static AdInfoHolder instance;

    public static synchronized AdInfoHolder instance() {
        if (instance == null) {
            instance = new AdInfoHolder();
        }
        return instance;
    }

    public Object getDataById(AdInfo info) {
        return info == null ? null : NativeAdProxy.getInstance().getNativeDataById(info.getId());
    }

    public Activity fallbackActivity() {
        return AppSdkManager.getInstance().getActivity();
    }
}
