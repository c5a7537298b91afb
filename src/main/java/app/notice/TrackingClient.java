package app.notice;

import java.util.HashMap;

import app.core.AppSdkManager;

/**
 * Real-name certification: sends the name and ID-card number as a signed request
 * (AppSdkManager.sendRequest) and hands the reply text and result code (0 when the server answered)
 * to the callback.
 */
public class TrackingClient {
    private static final String TYPE_CERTIFICATION = "certification";
    private static final String KEY_NAME = "name";
    private static final String KEY_ID_CARD = "id_card";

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
        params.put(AppSdkManager.KEY_TYPE, TYPE_CERTIFICATION);
        params.put(KEY_NAME, name);
        params.put(KEY_ID_CARD, idCard);
        AppSdkManager.getInstance().sendRequest(params, new AppSdkManager.Reply() {
            @Override
            public void onReply(int code, String body) {
                callback.onResult(body, code);
            }
        });
    }
}
