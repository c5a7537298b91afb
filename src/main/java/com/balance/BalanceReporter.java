/*
 * Each public method names a request, and send prefixes that name with balance_ and adds the
 * shared domain type and the method's key/value pairs. The domain type is read when a request is
 * sent. The listener is read when the reply arrives, so setting it late still catches replies that
 * are already in flight.
 */
package com.balance;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppSdkManager;

/**
 * The balance and cash requests: balance reports, the cash config and cash-outs. Each call is a
 * game-system request (AppSdkManager.sendRequest) carrying the server domain type the game chose;
 * its reply goes to the listener as (result code, total coins, remaining coins).
 */
public class BalanceReporter {
    private static final String REQUEST_PREFIX = "balance_";
    private static final String KEY_DOMAIN_TYPE = "domain_type";
    private static final String KEY_VALUE = "value";
    private static final String KEY_CURRENT_VALUE = "current_value";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_PAY_CHANNEL = "pay_channel";
    private static final String KEY_REAL_CURRENCY_AMOUNT = "real_currency_amount";
    private static final String KEY_VIRTUAL_CURRENCY_AMOUNT = "virtual_currency_amount";
    private static final String KEY_TOTAL_COIN = "total_coin";
    private static final String KEY_REMAIN_COIN = "remain_coin";

    private static BalanceListener listener;
    /**
     * Stays 0 until setDomainType is called; it is then sent with every later request.
     */
    private static int domainType;

    public interface BalanceListener {
        void onBalance(String status, int totalCoin, int remainCoin);
    }

    public static void setListener(BalanceListener l) {
        listener = l;
    }

    public static void setDomainType(int type) {
        domainType = type;
    }

    public static void reportBalance(int value, int currentValue) {
        send("report", KEY_VALUE, String.valueOf(value), KEY_CURRENT_VALUE, String.valueOf(currentValue));
    }

    public static void loadCashConfig() {
        send("cash_config");
    }

    public static void reportCash(int payType, String currency, String payChannel, float realCurrencyAmount, int virtualCurrencyAmount) {
        send("cash", KEY_PAY_TYPE, String.valueOf(payType), KEY_CURRENCY, currency, KEY_PAY_CHANNEL, payChannel,
                KEY_REAL_CURRENCY_AMOUNT, String.valueOf(realCurrencyAmount),
                KEY_VIRTUAL_CURRENCY_AMOUNT, String.valueOf(virtualCurrencyAmount));
    }

    private static void send(String request, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AppSdkManager.KEY_TYPE, REQUEST_PREFIX + request);
        params.put(KEY_DOMAIN_TYPE, String.valueOf(domainType));
        // The pairs are added after type and domain_type, so a pair using either of those keys
        // would replace it.
        params.putAll(AppSdkManager.params(keyValues));
        AppSdkManager.getInstance().sendRequest(params, new AppSdkManager.Reply() {
            @Override
            public void onReply(int code, String body) {
                int total = 0;
                int remain = 0;
                // Coins are parsed only for code 0 with a non-empty body; otherwise both stay 0
                // and the server's code is passed on unchanged.
                if (code == 0 && !TextUtils.isEmpty(body)) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // optInt gives 0 for a missing or non-numeric field. For example, code 0
                        // with a body of {"total_coin":120,"remain_coin":30} reaches the listener
                        // as ("0", 120, 30).
                        total = json.optInt(KEY_TOTAL_COIN);
                        remain = json.optInt(KEY_REMAIN_COIN);
                    } catch (JSONException e) {
                        // A body that is not valid JSON turns success into -1, with both coin
                        // counts left at 0.
                        code = -1;
                    }
                }
                // With no listener set, the reply is dropped.
                if (listener != null) {
                    listener.onBalance(String.valueOf(code), total, remain);
                }
            }
        });
    }
}
