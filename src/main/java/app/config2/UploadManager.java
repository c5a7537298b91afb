package app.config2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import java.util.Iterator;

import app.config.callback.ChargeCallback;
import app.core.AppSdkManager;
import app.device.config.AppConfig;
import app.device.config.RawConfig;

/**
 * Sends paid orders the game has not consumed back to the game (replenishment).
 */
public class UploadManager {
    private static final String KEY_ORDER_CHECK = "order_check";
    private static final String TYPE_ORDER_QUERY = "order_query";
    private static final String KEY_ORDER_ID = "order_id";

    private static UploadManager instance;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /** The app config's switch for the order check. */
    public boolean isLimitReached() {
        return "1".equals(AppSdkManager.getInstance().readConfigValue(KEY_ORDER_CHECK));
    }

    /** Asks the server about an order, again up to the app config's retry count while the reply is bad, and hands over the last reply. */
    public void queryWithRetry(final String orderId, final ChargeCallback callback) {
        query(orderId, app.config.AppConfig.obtain().getMaxRetries(), callback);
    }

    private void query(final String orderId, final int retries, final ChargeCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AppSdkManager.KEY_TYPE, TYPE_ORDER_QUERY);
        params.put(KEY_ORDER_ID, orderId);
        AppSdkManager.getInstance().sendRequest(params, new AppSdkManager.Reply() {
            @Override
            public void onReply(int code, String body) {
                if (code != 0 && retries > 0) {
                    query(orderId, retries - 1, callback);
                } else if (callback != null) {
                    callback.onResult(new AppConfig(body), new RawConfig(code, body));
                }
            }
        });
    }

    /** Hands every unshipped order back to the game through the restore callback. */
    public void checkAndSend() {
        PayFacade payFacade = PayFacade.getInstance();
        try {
            JSONObject orders = new JSONObject(payFacade.getUnshippedOrderList());
            for (Iterator<String> ids = orders.keys(); ids.hasNext(); ) {
                payFacade.checkOrderId(ids.next());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
