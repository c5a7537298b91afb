/*
 * Forwards each TaskPayload to a ReceiptHandler after checking network state, through a lazily
 * created shared instance. When prefetchNetState reports no network, the payload's request is
 * failed with an ErrorInfo and nothing is submitted. When neither the WiFi nor the 4G type is
 * allowed, a warning is logged and submission goes ahead anyway. Any exception is logged and
 * swallowed.
 */
package network.loader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import app.ad.loader.ReceiptHandler;
import app.download.model.TaskPayload;
import app.util.AppContext;
import app.util.DebugLog;
import app.error.ErrorInfo;
import app.util2.NetworkUtils;

public class HttpLoader implements ResponseCallback {

    public static HttpLoader instance = null;
    public ReceiptHandler delegate = new ReceiptHandler();

    public HttpLoader() {
    }

    /**
     * Double-checked locking: only the first caller to find instance null inside the lock creates
     * it, and later calls return that object.
     */
    public static ResponseCallback getInstance() {
        if (instance == null) {
            synchronized (HttpLoader.class) {
                if (instance == null) {
                    instance = new HttpLoader();
                }
            }
        }

        return instance;
    }

    @Override
    public void onResponse(TaskPayload payload) {
        DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 24),
                Base64DecryptUtils.decrypt(new byte[]{}, 83));

        try {
            Context context = AppContext.getAppContext();
            if (!NetworkUtils.prefetchNetState(context)) {
                DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 200),
                        Base64DecryptUtils.decrypt(new byte[]{}, 156));
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMsg(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                // Returning here keeps a failed payload out of delegate.submit.
                payload.request.onFailed(errorInfo);
                return;
            }

            boolean netAllowed = NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value()) || NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value());
            // Only logs a warning; this check never blocks submission.
            if (!netAllowed) {
                DebugLog.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 133),
                        Base64DecryptUtils.decrypt(new byte[]{}, 85));
            }

            DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 33),
                    HexDecryptUtils.decrypt(new byte[]{}, 254));
            delegate.submit(payload);
        } catch (Exception e) {
            // Exceptions from submit or onFailed are only logged, so the payload's request gets no
            // failure callback in that case.
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 155),
                    Base64DecryptUtils.decrypt(new byte[]{}, 150), e);
        }

    }
}
