package app.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.core.AppSdkManager;

/**
 * Sends paid orders the game has not consumed back to the game (replenishment).
 */
public class UploadManager {

    private static UploadManager instance;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /** The app config's switch for the order check. */
    public boolean isLimitReached() {
        return "1".equals(AppSdkManager.getInstance().readConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 203)));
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
