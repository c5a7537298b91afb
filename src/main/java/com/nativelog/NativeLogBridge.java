package com.nativelog;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.AppSdkManager;

/**
 * The pvp requests: login, binding, game start, awards, tickets and withdrawals.
 * Each call is a game-system request (AppSdkManager.sendTyped); its reply goes to the listener as
 * (request type, result code, reply text), the code being 0 when the server answered.
 */
public class NativeLogBridge {
    private static LogListener listener;

    public interface LogListener extends AppSdkManager.TypedReply {
    }

    public static void setListener(LogListener l) {
        listener = l;
    }

    private static void send(int type, String... keyValues) {
        AppSdkManager.getInstance().sendTyped(type, listener, keyValues);
    }

    public static void pvpAdReport(int param) {
        send(1, HexDecryptUtils.decrypt(new byte[]{}, 40), String.valueOf(param));
    }

    public static void pvpBindWX(String openid, String token, String tokenKey) {
        send(2, HexDecryptUtils.decrypt(new byte[]{}, 41), openid, HexDecryptUtils.decrypt(new byte[]{}, 42), token, HexDecryptUtils.decrypt(new byte[]{}, 43), tokenKey);
    }

    public static void pvpGameStart(String type) {
        send(3, HexDecryptUtils.decrypt(new byte[]{}, 44), type);
    }

    public static void pvpLogin(String userId, String accessToken, String ticket) {
        send(4, HexDecryptUtils.decrypt(new byte[]{}, 45), userId, HexDecryptUtils.decrypt(new byte[]{}, 46), accessToken, HexDecryptUtils.decrypt(new byte[]{}, 47), ticket);
    }

    public static void pvpReceiveAward(String type) {
        send(5, HexDecryptUtils.decrypt(new byte[]{}, 48), type);
    }

    public static void pvpTicketReport(int parameter, int amount) {
        send(6, HexDecryptUtils.decrypt(new byte[]{}, 49), String.valueOf(parameter), HexDecryptUtils.decrypt(new byte[]{}, 50), String.valueOf(amount));
    }

    public static void pvpWithDraw(String type) {
        send(7, HexDecryptUtils.decrypt(new byte[]{}, 51), type);
    }

    public static void pvpWithDrawList(int currentCount, int totalPage) {
        send(8, HexDecryptUtils.decrypt(new byte[]{}, 52), String.valueOf(currentCount), HexDecryptUtils.decrypt(new byte[]{}, 53), String.valueOf(totalPage));
    }
}
