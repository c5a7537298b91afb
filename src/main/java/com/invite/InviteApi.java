/*
 * Each public method stands for one fixed type number from 1 to 11 and one request name. send
 * prefixes the name with invite_ and passes it to AppSdkManager.sendTyped together with the type,
 * the key/value list and the listener set at that moment. A listener set after a call does not
 * receive that call's reply.
 */
package com.invite;

import app.core.AppSdkManager;

/**
 * The invite requests: login, binding, reports, rank and withdrawal.
 * Each call is a game-system request (AppSdkManager.sendTyped) named for its call; its reply goes to the
 * listener as (request type, result code, reply text), the code being 0 when the server answered.
 */
public class InviteApi {
    private static final String REQUEST_PREFIX = "invite_";
    private static final String KEY_AD_TYPE = "ad_type";
    /**
     * The four s keys carry bindWx's strings in argument order.
     */
    private static final String KEY_S = "s";
    private static final String KEY_S1 = "s1";
    private static final String KEY_S2 = "s2";
    private static final String KEY_S3 = "s3";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_WITHDRAW_TYPE = "withdraw_type";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_PAGE_NO = "page_no";
    private static final String KEY_PAGE_SIZE = "page_size";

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
     * keyValues alternate between key and value. For example, withDraw(2, 1.5f) sends type 8 as
     * invite_withdraw with withdraw_type=2 and amount=1.5.
     */
    private static void send(int type, String request, String... keyValues) {
        AppSdkManager.getInstance().sendTyped(type, REQUEST_PREFIX + request, listener, keyValues);
    }

    public static void adReport(int type) {
        send(1, "ad_report", KEY_AD_TYPE, String.valueOf(type));
    }

    public static void bindWx(String s, String s1, String s2, String s3) {
        send(2, "bind_wx", KEY_S, s, KEY_S1, s1, KEY_S2, s2, KEY_S3, s3);
    }

    public static void getRankInfo() {
        send(3, "rank_info");
    }

    public static void login() {
        send(4, "login");
    }

    public static void passReport(int level) {
        send(5, "pass_report", KEY_LEVEL, String.valueOf(level));
    }

    public static void share() {
        send(6, "share");
    }

    public static void visit() {
        send(7, "visit");
    }

    public static void withDraw(int type, float amount) {
        // The amount goes out through String.valueOf(float), so 0.1f is sent as 0.1.
        send(8, "withdraw", KEY_WITHDRAW_TYPE, String.valueOf(type), KEY_AMOUNT, String.valueOf(amount));
    }

    /**
     * Paging values are sent as given, with no range check.
     */
    public static void fetchInviteDevoteList(int pageNo, int pageSize) {
        send(9, "devote_list", KEY_PAGE_NO, String.valueOf(pageNo), KEY_PAGE_SIZE, String.valueOf(pageSize));
    }

    public static void fetchInviteDrawList(int pageNo, int pageSize) {
        send(10, "draw_list", KEY_PAGE_NO, String.valueOf(pageNo), KEY_PAGE_SIZE, String.valueOf(pageSize));
    }

    public static void fetchInviteInfo() {
        send(11, "info");
    }
}
