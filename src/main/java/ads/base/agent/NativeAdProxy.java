/*
 * Forwards native and embedded ad calls to one NativeAdManager, held by a shared instance that is
 * created lazily. Each method reads delegate into a local, does nothing or returns false or null
 * when it is null, and catches any Throwable from the manager so no failure reaches the caller;
 * some paths print the stack trace or log first. If building the manager fails in the constructor,
 * delegate stays null and every later call does nothing.
 */
package ads.base.agent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.nativead.embed.NativeAdManager;
import app.ads.model.BaseAd;
import app.assets.loader.DebugLog;

public class NativeAdProxy {
    public static String TAG = "NativeDispachProxy";
    public static NativeAdProxy instance;

    /**
     * Creation takes no lock; the first caller builds the instance and its manager.
     */
    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    public NativeAdManager delegate = null;

    /**
     * Only Exception is caught, so an Error from the manager's constructor still propagates.
     */
    public NativeAdProxy() {
        try {
            delegate = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a debug line before forwarding; manager errors are dropped without output.
     */
    public void removeNativeData(int index) {
        DebugLog.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 214));
        NativeAdManager manager = delegate;
        if (manager != null) {
            try {
                manager.removeNativeData(index);
            } catch (Throwable e) {
            }
        }
    }


    public void putNativeData(int taskId, Object adData) {
        NativeAdManager manager = delegate;
        if (manager != null) {
            try {
                manager.putNativeData(taskId, adData);
            } catch (Throwable e) {
            }
        }
    }


    /**
     * Returns the manager's stored object for taskId, or null when there is no manager or the
     * lookup throws.
     */
    public Object getNativeDataById(int taskId) {
        NativeAdManager manager = delegate;
        if (manager != null) {
            try {
                return manager.getNativeDataById(taskId);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    public void closeNativeAdById(int id) {
        NativeAdManager manager = delegate;
        if (manager != null) {
            try {
                manager.closeNativeAdById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 转发广告调用
     */
    public boolean dispatchNativeAd(AdInfo info, ActivityBridge bridge) {
        // A false result means either no manager or a Throwable, whose message is logged after a
        // fixed prefix.
        NativeAdManager manager = delegate;
        if (manager != null) {
            try {
                return manager.dispatchNativeAd(info, bridge);
            } catch (Throwable e) {
                DebugLog.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 216) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 关闭某类型广告
     */
    public void closeNativeAd(String adType) {
        NativeAdManager manager = delegate;
        if (manager != null) {
            try {
                manager.closeNativeAD(adType);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 事件通知
     */
    public void eventCallBack(int taskId) {
        NativeAdManager manager = delegate;
        if (manager != null) {
            try {
                // Always forwards with code 1 and a null third argument.
                manager.eventCallBack(taskId, 1, null);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Any Throwable from the manager becomes false, with no logging.
     */
    public boolean openEmbeddedAd(BaseAd info, ActivityBridge bridge) {
        NativeAdManager manager = delegate;
        if (null != manager) {
            try {
                return manager.openEmbeddedAd(info, bridge);
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 关闭
     */
    public boolean closeEmbeddedAd(AdInfo info) {
        NativeAdManager manager = delegate;
        if (null != manager) {
            try {
                // Unlike openEmbeddedAd, a failure here prints its stack trace before returning
                // false.
                return manager.closeEmbeddedAd(info);
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

}
