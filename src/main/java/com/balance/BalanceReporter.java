package com.balance;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppSdkManager;

/**
 * The balance and cash requests: balance reports, the cash config and cash-outs. Each call is a
 * game-system request (AppSdkManager.sendRequest) carrying the server domain type the game chose;
 * its reply goes to the listener as (result code, total coins, remaining coins), the coins read from
 * the reply under hidden keys.
 */
public class BalanceReporter {
    private static BalanceListener listener;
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
        send(1, HexDecryptUtils.decrypt(new byte[]{}, 70), String.valueOf(value),
                HexDecryptUtils.decrypt(new byte[]{}, 71), String.valueOf(currentValue));
    }

    public static void loadCashConfig() {
        send(2);
    }

    public static void reportCash(int payType, String currency, String payChannel, float realCurrencyAmount, int virtualCurrencyAmount) {
        send(3, HexDecryptUtils.decrypt(new byte[]{}, 72), String.valueOf(payType),
                HexDecryptUtils.decrypt(new byte[]{}, 73), currency,
                HexDecryptUtils.decrypt(new byte[]{}, 74), payChannel,
                HexDecryptUtils.decrypt(new byte[]{}, 75), String.valueOf(realCurrencyAmount),
                HexDecryptUtils.decrypt(new byte[]{}, 76), String.valueOf(virtualCurrencyAmount));
    }

    private static void send(int type, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 3), String.valueOf(type));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 77), String.valueOf(domainType));
        params.putAll(AppSdkManager.params(keyValues));
        AppSdkManager.getInstance().sendRequest(params, new AppSdkManager.Reply() {
            @Override
            public void onReply(int code, String body) {
                int total = 0;
                int remain = 0;
                if (code == 0 && !TextUtils.isEmpty(body)) {
                    try {
                        JSONObject json = new JSONObject(body);
                        total = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 78));
                        remain = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 79));
                    } catch (JSONException e) {
                        code = -1;
                    }
                }
                if (listener != null) {
                    listener.onBalance(String.valueOf(code), total, remain);
                }
            }
        });
    }
}
