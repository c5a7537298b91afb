/*
 * Each of the nineteen calls stands for one type number from 1 to 19 and one request name. send
 * prefixes the name with net_cash_ and passes it to AppSdkManager.sendTyped with the call's
 * key/value pairs and the listener set at that moment. Strings pass through unchanged, and ints
 * and floats go through String.valueOf. The listener is static and shared, so all cash requests
 * report to one listener, and the type number is what tells their replies apart.
 */
package com.netcash;

import app.core.AppSdkManager;

/**
 * The cash-out (net cash) requests: coins, wallet, withdrawals and account binding.
 * Each call is a game-system request (AppSdkManager.sendTyped) named for its call; its reply goes to the
 * listener as (request type, result code, reply text), the code being 0 when the server answered.
 */
public class NetCashApi {
    private static final String REQUEST_PREFIX = "net_cash_";
    private static final String KEY_COUNT = "count";
    /**
     * Carries the game's request string in the bind, withdraw, user-info and login calls.
     */
    private static final String KEY_REQUEST = "request";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_UNION_ID = "union_id";
    /**
     * Holds the float passed as t by the withdraw-style calls; 0.3f is sent as 0.3.
     */
    private static final String KEY_T = "t";
    private static final String KEY_PARAM = "param";
    private static final String KEY_JSON = "json";
    private static final String KEY_DATA = "data";
    private static final String KEY_WITHDRAW_COUNT = "withdraw_count";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_OLD_COINS = "old_coins";

    /**
     * Null until setListener is called; requests sent before then carry a null listener.
     */
    private static StatusListener listener;

    public interface StatusListener extends AppSdkManager.TypedReply {
    }

    public static void setListener(StatusListener l) {
        listener = l;
    }

    /**
     * The type number is what identifies the call in the listener's reply, so two calls sharing a
     * number could not be told apart.
     */
    private static void send(int type, String request, String... keyValues) {
        AppSdkManager.getInstance().sendTyped(type, REQUEST_PREFIX + request, listener, keyValues);
    }

    public static void awardCoins(int count) {
        send(1, "award_coins", KEY_COUNT, String.valueOf(count));
    }

    public static void bindAL(String jsRequestString) {
        send(2, "bind_al", KEY_REQUEST, jsRequestString);
    }

    public static void bindWX(String accessToken, String nickName, String openId, String unionId) {
        // The four account strings go out under their own keys in argument order.
        send(3, "bind_wx", KEY_ACCESS_TOKEN, accessToken, KEY_NICK_NAME, nickName, KEY_OPEN_ID, openId, KEY_UNION_ID, unionId);
    }

    public static void customWithDraw(String jsRequestString, float t) {
        send(4, "custom_withdraw", KEY_REQUEST, jsRequestString, KEY_T, String.valueOf(t));
    }

    public static void enterWallet() {
        send(5, "enter_wallet");
    }

    public static void getCoins() {
        send(6, "coins");
    }

    public static void getNewWithDraw(String jsRequestString, String param, float t) {
        // Sends the same three keys as getRequireWithDraw; the two are told apart only by type (7
        // or 11) and request name.
        send(7, "new_withdraw", KEY_REQUEST, jsRequestString, KEY_PARAM, param, KEY_T, String.valueOf(t));
    }

    public static void getPiggly() {
        send(8, "piggly");
    }

    public static void getPigglyInfo() {
        send(9, "piggly_info");
    }

    public static void getRecordRequire(String json) {
        send(10, "record_require", KEY_JSON, json);
    }

    public static void getRequireWithDraw(String jsRequestString, String param, float t) {
        send(11, "require_withdraw", KEY_REQUEST, jsRequestString, KEY_PARAM, param, KEY_T, String.valueOf(t));
    }

    public static void getUserInfo(String param, String jsRequestString) {
        // Argument order differs here: param comes first, then the request string.
        send(12, "user_info", KEY_PARAM, param, KEY_REQUEST, jsRequestString);
    }

    public static void getWithDrawConfig() {
        send(13, "withdraw_config");
    }

    public static void limitWithdraw(String json, int withdrawCount, float t) {
        // The withdraw count is sent as an integer string, for example 2 as "2".
        send(14, "limit_withdraw", KEY_JSON, json, KEY_WITHDRAW_COUNT, String.valueOf(withdrawCount), KEY_T, String.valueOf(t));
    }

    public static void login() {
        send(15, "login");
    }

    public static void quickAward(int level, String param, int amount) {
        // For example, quickAward(5, "x", 100) goes out as type 16 with level=5, param=x and
        // amount=100.
        send(16, "quick_award", KEY_LEVEL, String.valueOf(level), KEY_PARAM, param, KEY_AMOUNT, String.valueOf(amount));
    }

    public static void wxLogin(String json, String param, String data, String jsRequestString) {
        // Sends four strings, each under its own key, all passed through as given.
        send(17, "wx_login", KEY_JSON, json, KEY_PARAM, param, KEY_DATA, data, KEY_REQUEST, jsRequestString);
    }

    public static void withDrawCoins(String param, int count, float t) {
        // The count is an int and t a float: withDrawCoins("p", 10, 1.5f) sends count=10 and
        // t=1.5.
        send(18, "withdraw_coins", KEY_PARAM, param, KEY_COUNT, String.valueOf(count), KEY_T, String.valueOf(t));
    }

    public static void withdraw(String json, int oldCoins, float t) {
        // oldCoins is sent under old_coins as an integer string, next to the json text and t.
        send(19, "withdraw", KEY_JSON, json, KEY_OLD_COINS, String.valueOf(oldCoins), KEY_T, String.valueOf(t));
    }
}
