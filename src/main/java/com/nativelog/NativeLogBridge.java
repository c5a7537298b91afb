/*
 * Each pvp call stands for one type number from 1 to 8 and one request name. send prefixes the
 * name with pvp_ and passes it to AppSdkManager.sendTyped with the key/value pairs and whatever
 * listener is set at that moment. Strings go out unchanged, and numbers go through String.valueOf.
 * The listener is static, so one listener serves every pvp request.
 */
package com.nativelog;

import app.core.AppSdkManager;

/**
 * The pvp requests: login, binding, game start, awards, tickets and withdrawals.
 * Each call is a game-system request (AppSdkManager.sendTyped) named for its call; its reply goes to the
 * listener as (request type, result code, reply text), the code being 0 when the server answered.
 */
public class NativeLogBridge {
    private static final String REQUEST_PREFIX = "pvp_";
    /**
     * This key is shared: pvpAdReport and pvpTicketReport both send their first number under it.
     */
    private static final String KEY_PARAM = "param";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_KEY = "token_key";
    private static final String KEY_GAME_TYPE = "game_type";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_AWARD_TYPE = "award_type";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_WITHDRAW_TYPE = "withdraw_type";
    private static final String KEY_CURRENT_COUNT = "current_count";
    private static final String KEY_TOTAL_PAGE = "total_page";

    /**
     * Null until setListener is called; requests sent before then carry a null listener.
     */
    private static LogListener listener;

    public interface LogListener extends AppSdkManager.TypedReply {
    }

    public static void setListener(LogListener l) {
        listener = l;
    }

    /**
     * Pairs alternate key then value. For example, pvpTicketReport(3, 50) goes out as type 6,
     * pvp_ticket_report, with param=3 and amount=50.
     */
    private static void send(int type, String request, String... keyValues) {
        AppSdkManager.getInstance().sendTyped(type, REQUEST_PREFIX + request, listener, keyValues);
    }

    public static void pvpAdReport(int param) {
        send(1, "ad_report", KEY_PARAM, String.valueOf(param));
    }

    public static void pvpBindWX(String openid, String token, String tokenKey) {
        send(2, "bind_wx", KEY_OPEN_ID, openid, KEY_TOKEN, token, KEY_TOKEN_KEY, tokenKey);
    }

    public static void pvpGameStart(String type) {
        // The game type is a string here and is sent unchanged.
        send(3, "game_start", KEY_GAME_TYPE, type);
    }

    public static void pvpLogin(String userId, String accessToken, String ticket) {
        send(4, "login", KEY_USER_ID, userId, KEY_ACCESS_TOKEN, accessToken, KEY_TICKET, ticket);
    }

    public static void pvpReceiveAward(String type) {
        send(5, "receive_award", KEY_AWARD_TYPE, type);
    }

    public static void pvpTicketReport(int parameter, int amount) {
        send(6, "ticket_report", KEY_PARAM, String.valueOf(parameter), KEY_AMOUNT, String.valueOf(amount));
    }

    public static void pvpWithDraw(String type) {
        // The withdraw type is also a string, passed through unchanged.
        send(7, "withdraw", KEY_WITHDRAW_TYPE, type);
    }

    public static void pvpWithDrawList(int currentCount, int totalPage) {
        // Both paging numbers go out as decimal strings: 20 and 3 become "20" and "3".
        send(8, "withdraw_list", KEY_CURRENT_COUNT, String.valueOf(currentCount), KEY_TOTAL_PAGE, String.valueOf(totalPage));
    }
}
