package com.reporting;

import app.config2.PayFacade;

/**
 * Called by the channel dialog when only one pay channel can take the order:
 * the order goes straight to that channel instead of the dialog.
 */
public class FailureReporter {

    /** Orders placed through the channel dialog carry its type (2). */
    private static final int DIALOG_ORDER_TYPE = 2;

    public static void showFailure(int payId, int price, int channelId, String orderId, String extras) {
        PayFacade.getInstance().orderPay(payId, DIALOG_ORDER_TYPE, channelId, "", "", price, "", "", orderId, extras);
    }
}
