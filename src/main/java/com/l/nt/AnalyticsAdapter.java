/*
 * Forwards the app's analytics calls from the BaseAnalytics contract to the Umeng SDKs. General
 * events, pages, profiles and lifecycle go to MobclickAgent, and game events such as pay, buy,
 * bonus and levels go to UMGameAgent. The SDK is pre-initialised in applicationOnCreate with a
 * manifest meta-data value and the channel from AppSettings, then fully initialised once by init.
 * The inited flag then gates the pause, resume and kill-process calls. Event parameters pass
 * through UmengAnalytics.buildCommonParams before they are sent, and pay types are remapped by
 * convertPayType.
 */
package com.l.nt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import sdk.core.analytics.BaseAnalytics;
import analytics.umeng.UmengAnalytics;
import app.assets.loader.DeviceUtils;
import app.assets.loader.DebugLog;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends BaseAnalytics {
    private static final String TAG = null;
    /**
     * Set by init and never cleared. Until it is true, onPause, onResume and onDestroy skip their
     * SDK calls, while page, profile, event and game calls are not gated.
     */
    private boolean inited = false;

    @Override
    public void applicationOnCreate(Application application) {
        // Reads the value of one manifest meta-data entry through DeviceUtils and passes it, with
        // the channel from AppSettings, to preInit.
        UMConfigure.preInit(application, DeviceUtils.getMetaDataString(application, Base64DecryptUtils.decrypt(new byte[]{}, 88)), AppSettings.getChannel());
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public boolean init(Context context) {
        // Repeated calls skip initSdk but still return true.
        if (!this.inited) {
            UmengAnalytics.initSdk(context);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (this.inited) {
            // Reports the process as ending to the SDK, and only after init has set inited.
            MobclickAgent.onKillProcess(activity);
        }
    }

    @Override
    public void onPageEnd(String str) {
        MobclickAgent.onPageEnd(str);
    }

    @Override
    public void onPageStart(String str) {
        MobclickAgent.onPageStart(str);
    }

    @Override
    public void onPause(Activity activity) {
        if (this.inited) {
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (this.inited) {
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void profileSignIn(String str) {
        MobclickAgent.onProfileSignIn(str);
    }

    @Override
    public void profileSignIn(String str, String str2) {
        MobclickAgent.onProfileSignIn(str, str2);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setDebugMode(boolean z) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void event(Context context, String str) {
        // Delegates with a null map, so buildCommonParams alone decides which parameters are sent.
        event(context, str, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> hashMap) {
        // The caller's map, which may be null, becomes the map that is logged and sent, so every
        // step below works on buildCommonParams.
        HashMap buildCommonParams = UmengAnalytics.buildCommonParams(hashMap);
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 97) + str + HexDecryptUtils.decrypt(new byte[]{}, 63) + buildCommonParams);
        // Only one event name has a parameter value converted; every other event keeps its values
        // as text.
        if (TextUtils.equals(str, Base64DecryptUtils.decrypt(new byte[]{}, 184))) {
            if (buildCommonParams.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 8))) {
                try {
                    // The value is sent to the SDK as a number instead of text
                    String str2 = (String) buildCommonParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                    // The removal runs before parsing, so a value that is not a decimal integer
                    // leaves the map without that entry. The throwable is printed and the event is
                    // still sent below.
                    buildCommonParams.remove(HexDecryptUtils.decrypt(new byte[]{}, 55));
                    buildCommonParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), Integer.valueOf(Integer.parseInt(str2)));
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        // An empty map is passed as null rather than as an empty map.
        if (buildCommonParams.size() == 0) {
            MobclickAgent.onEventObject(context, str, null);
        } else {
            MobclickAgent.onEventObject(context, str, buildCommonParams);
        }
    }

    @Override
    public void eventValue(Context context, String str, HashMap<String, String> hashMap, int i) {
        MobclickAgent.onEventValue(context, str, hashMap, i);
    }

    @Override
    public void event(Context context, String str, String str2) {
        HashMap hashMap = new HashMap();
        // The single entry uses the event name itself as its key, so event(ctx, "x", "y") sends
        // the map {"x"="y"}.
        hashMap.put(str, str2);
        event(context, str, (HashMap<String, String>) hashMap);
    }

    // Maps the caller's pay type onto the range the SDK accepts, defaulting to 1
    private static int convertPayType(int i) {
        // Types 1 to 29 are shifted up by 20, so 5 becomes 25. Types 100 to 149 become 50 to 99,
        // so 120 becomes 70. Anything else, such as 0, -3 or 200, becomes 1.
        if (i < 1 || i > 29) {
            int i2 = 1;
            i = (i < 100 || i >= 150) ? 1 : i + 50 - 100;
            // Reached only outside 1..29, where i is already 1 or in 50..99, so the value passes
            // through unchanged.
            if (i > 0 && i < 100) {
                i2 = i;
            }
            return i2;
        }
        return i + 20;
    }

    @Override
    public void pay(double d, double d2, int i) {
        UMGameAgent.pay(d, d2, convertPayType(i));
    }

    @Override
    public void pay(double d, String str, int i, double d2, int i2) {
        UMGameAgent.pay(d, str, i, d2, convertPayType(i2));
    }

    @Override
    public void use(String str, int i, double d) {
        UMGameAgent.use(str, i, d);
    }

    @Override
    public void buy(String str, int i, double d) {
        UMGameAgent.buy(str, i, d);
    }

    @Override
    public void bonus(String str, int i, double d, int i2) {
        UMGameAgent.bonus(str, i, d, i2);
    }

    @Override
    public void bonus(double d, int i) {
        UMGameAgent.bonus(d, i);
    }

    @Override
    public void startLevel(String str) {
        UMGameAgent.startLevel(str);
    }

    @Override
    public void finishLevel(String str, String str2) {
        // The second argument is dropped; only the level name reaches the SDK.
        UMGameAgent.finishLevel(str);
    }

    @Override
    public void failLevel(String str, String str2) {
        // As in finishLevel, only the level name is forwarded.
        UMGameAgent.failLevel(str);
    }

    @Override
    public void setPlayerLevel(int i) {
        UMGameAgent.setPlayerLevel(i);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    /**
     * Returns a two-element array holding the device id and the MAC. Both stay null when context
     * is null. If the MAC lookup throws, the id already read is kept.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] strArr = new String[2];
        if (context != null) {
            try {
                strArr[0] = DeviceConfig.getDeviceIdForGeneral(context);
                strArr[1] = DeviceConfig.getMac(context);
            } catch (Exception unused) {
            }
        }
        return strArr;
    }
}
