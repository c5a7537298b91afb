/*
 * Starts the ad mediation SDK once per process and tells a caller when startup has finished. A
 * lazily created shared instance holds the started flag and a response counter. init either
 * answers at once when already started, or builds an SDK config from the package name, the
 * tracking mode and the app label and passes a listener to the SDK. The listener reacts only to
 * the first response, through the static accessors, and posts the caller's callback to the UI
 * thread.
 */
package app.ad.interstitial;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.assets.loader.DebugLog;
import app.assets.loader.ThreadUtils;
import app.core.AppSdkManager;

public class SdkInitializer {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static SdkInitializer instance;
    public String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 45);
    /**
     * Set only by the first SDK response; false after a failure, so a later init call starts the
     * SDK again.
     */
    public boolean initialized = false;
    /**
     * Counts SDK responses that have been acted on. It is reset to 0 just before each SDK start,
     * so only the first response after that start is handled.
     */
    public int initCount;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Reads the label shown for this package from the PackageManager and returns an empty string
     * if the package cannot be found.
     */
    public String getAppName() {
        try {
            Context context = AppSdkManager.getInstance().getApplication();
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void init(String appId, final SuccessCallback successCallback) {
        // Already started: the callback runs at once on the caller's thread, not on the UI thread
        // as it does after a real start.
        if (this.initialized) {
            if (successCallback != null) {
                successCallback.onSuccess();
            }
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 85), this.logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 102));
            return;
        }
        // Staging is on only when the package name equals one fixed string.
        boolean isStaging = TextUtils.equals(AppSdkManager.getInstance().getApplication().getPackageName(), Base64DecryptUtils.decrypt(new byte[]{}, 164));
        String appName = getAppName();
        // Debug is on only when the tracking mode is exactly 1.
        boolean debug = AppSettings.getTrackingMode() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(debug).setStaging(isStaging).build();
        // Diagnostic log only; any failure here is ignored
        try {
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 40);
            DebugLog.logDebugTagged(tag, this.logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 98) + new BaseAction.Builder(AppSdkManager.getInstance().getApplication()).action(HexDecryptUtils.decrypt(new byte[]{}, 237)).tagId("").triggerId("").build().mContent.optString(Base64DecryptUtils.decrypt(new byte[]{}, 168)));
        } catch (Exception e) {
        }
        // For example, the first response sees 0 and raises the count to 1, so a second response
        // sees 1 and does nothing.
        initCount = 0;
        MiMoNewSdk.init(AppSdkManager.getInstance().getApplication(), appId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 178), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 17));
                if (getInitCount(SdkInitializer.this) == 0) {
                    incrementInitCount(SdkInitializer.this);
                    setInitialized(SdkInitializer.this, true);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (successCallback != null) {
                                successCallback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode) {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 87), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 182) + errorCode);
                if (getInitCount(SdkInitializer.this) == 0) {
                    incrementInitCount(SdkInitializer.this);
                    // initialized is left false, so the next init call goes past the early return
                    // and starts the SDK again.
                    setInitialized(SdkInitializer.this, false);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (successCallback != null) {
                                successCallback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Post-increment, so the value before the increase is returned.
     */
    public static int incrementInitCount(SdkInitializer sdkInitializer) {
        return sdkInitializer.initCount++;
    }

    /**
     * Returns the value it was given, not the previous state.
     */
    public static boolean setInitialized(SdkInitializer sdkInitializer, boolean initialized) {
        sdkInitializer.initialized = initialized;
        return initialized;
    }

    public static String getLogPrefix(SdkInitializer sdkInitializer) {
        return sdkInitializer.logPrefix;
    }

    public static int getInitCount(SdkInitializer sdkInitializer) {
        return sdkInitializer.initCount;
    }

    public interface SuccessCallback {
        void onSuccess();
    }
}
