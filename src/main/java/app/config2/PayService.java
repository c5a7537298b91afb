package app.config2;

import com.channel.base.PayError;

/**
 * Takes each channel's pay result and hands it to the game's callbacks.
 * A paid order is kept as unshipped until the game consumes it.
 */
public class PayService {

    public interface PayCallback {
        void onPayResult(PayParams params);

        void onPayError(PayError error);
    }

    public interface RestoreCallback {
        void onPayResult(PayParams params);
    }

    private static PayService instance;

    private PayCallback payCallback;
    private RestoreCallback restoreCallback;

    public static synchronized PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    public void setPayCallback(PayCallback callback) {
        this.payCallback = callback;
    }

    public void setRestoreCallback(RestoreCallback callback) {
        this.restoreCallback = callback;
    }

    /** A channel could not take the order. */
    public void onPayError(PayError channel) {
        if (payCallback != null) {
            payCallback.onPayError(channel);
        }
    }

    /** A channel's result; codes below 0 (the order never reached payment) count as failed. */
    public void onPayResult(PayError channel, DisplaySettings settings) {
        PayParams params = settings instanceof PayParams ? (PayParams) settings : new PayParams(DisplaySettings.toMap(settings));
        if (params.getResultCode() < 0) {
            params.setGravity(1);
        }
        if (params.getResultCode() == 0) {
            PayFacade.getInstance().keepUnshippedOrder(params);
        }
        if (payCallback != null) {
            payCallback.onPayResult(params);
        }
    }

    /** Hands a paid order that the game has not consumed back to the game. */
    public void restore(PayParams params) {
        if (restoreCallback != null) {
            restoreCallback.onPayResult(params);
        }
    }
}
