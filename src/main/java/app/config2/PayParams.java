package app.config2;

import java.util.HashMap;

/**
 * One order as the game sees its result: the pay id, name, order id, price and result code
 * kept in the order's DisplaySettings fields.
 * Result codes: 0 paid, 1 failed, 2 cancelled.
 */
public class PayParams extends DisplaySettings {

    public PayParams() {
    }

    public PayParams(HashMap<String, String> map) {
        super(map);
    }

    public int getPayId() {
        return getEndIndex();
    }

    public String getPayName() {
        return getFooterText();
    }

    public String getOrderId() {
        return getCaption();
    }

    public int getResultCode() {
        return getGravity();
    }

    public int getPrice() {
        return getDepth();
    }
}
