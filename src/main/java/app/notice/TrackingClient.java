package app.notice;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import app.core.AppSdkManager;

/**
 * Real-name certification: sends the name and ID-card number as a signed request
 * (AppSdkManager.sendRequest) and hands the reply text and result code (0 when the server answered)
 * to the callback.
 */
public class TrackingClient {
    private static TrackingClient instance;

    public interface ResultCallback {
        void onResult(String message, int code);
    }

    public static synchronized TrackingClient getInstance() {
        if (instance == null) {
            instance = new TrackingClient();
        }
        return instance;
    }

    public void requestSignedData(String name, String idCard, final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 80));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 81), name);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 82), idCard);
        AppSdkManager.getInstance().sendRequest(params, new AppSdkManager.Reply() {
            @Override
            public void onReply(int code, String body) {
                callback.onResult(body, code);
            }
        });
    }
}
