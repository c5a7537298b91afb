package com.invite;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.AppSdkManager;

/**
 * The invite requests: login, binding, reports, rank and withdrawal.
 * Each call is a game-system request (AppSdkManager.sendTyped); its reply goes to the listener as
 * (request type, result code, reply text), the code being 0 when the server answered.
 */
public class InviteApi {
    private static StatusListener listener;

    public interface StatusListener extends AppSdkManager.TypedReply {
    }

    public static void setListener(StatusListener l) {
        listener = l;
    }

    private static void send(int type, String... keyValues) {
        AppSdkManager.getInstance().sendTyped(type, listener, keyValues);
    }

    public static void adReport(int type) {
        send(1, HexDecryptUtils.decrypt(new byte[]{}, 40), String.valueOf(type));
    }

    public static void bindWx(String s, String s1, String s2, String s3) {
        send(2, HexDecryptUtils.decrypt(new byte[]{}, 41), s, HexDecryptUtils.decrypt(new byte[]{}, 42), s1, HexDecryptUtils.decrypt(new byte[]{}, 43), s2, HexDecryptUtils.decrypt(new byte[]{}, 44), s3);
    }

    public static void getRankInfo() {
        send(3);
    }

    public static void login() {
        send(4);
    }

    public static void passReport(int level) {
        send(5, HexDecryptUtils.decrypt(new byte[]{}, 45), String.valueOf(level));
    }

    public static void share() {
        send(6);
    }

    public static void visit() {
        send(7);
    }

    public static void withDraw(int type, float amount) {
        send(8, HexDecryptUtils.decrypt(new byte[]{}, 46), String.valueOf(type), HexDecryptUtils.decrypt(new byte[]{}, 47), String.valueOf(amount));
    }

    public static void fetchInviteDevoteList(int pageNo, int pageSize) {
        send(9, HexDecryptUtils.decrypt(new byte[]{}, 48), String.valueOf(pageNo), HexDecryptUtils.decrypt(new byte[]{}, 49), String.valueOf(pageSize));
    }

    public static void fetchInviteDrawList(int pageNo, int pageSize) {
        send(10, HexDecryptUtils.decrypt(new byte[]{}, 50), String.valueOf(pageNo), HexDecryptUtils.decrypt(new byte[]{}, 51), String.valueOf(pageSize));
    }

    public static void fetchInviteInfo() {
        send(11);
    }
}
