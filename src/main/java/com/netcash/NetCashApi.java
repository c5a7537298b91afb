package com.netcash;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.AppSdkManager;

/**
 * The cash-out (net cash) requests: coins, wallet, withdrawals and account binding.
 * Each call is a game-system request (AppSdkManager.sendTyped); its reply goes to the listener as
 * (request type, result code, reply text), the code being 0 when the server answered.
 */
public class NetCashApi {
    private static StatusListener listener;

    public interface StatusListener extends AppSdkManager.TypedReply {
    }

    public static void setListener(StatusListener l) {
        listener = l;
    }

    private static void send(int type, String... keyValues) {
        AppSdkManager.getInstance().sendTyped(type, listener, keyValues);
    }

    public static void awardCoins(int count) {
        send(1, HexDecryptUtils.decrypt(new byte[]{}, 40), String.valueOf(count));
    }

    public static void bindAL(String jsRequestString) {
        send(2, HexDecryptUtils.decrypt(new byte[]{}, 41), jsRequestString);
    }

    public static void bindWX(String accessToken, String nickName, String openId, String unionId) {
        send(3, HexDecryptUtils.decrypt(new byte[]{}, 42), accessToken, HexDecryptUtils.decrypt(new byte[]{}, 43), nickName, HexDecryptUtils.decrypt(new byte[]{}, 44), openId, HexDecryptUtils.decrypt(new byte[]{}, 45), unionId);
    }

    public static void customWithDraw(String jsRequestString, float t) {
        send(4, HexDecryptUtils.decrypt(new byte[]{}, 46), jsRequestString, HexDecryptUtils.decrypt(new byte[]{}, 47), String.valueOf(t));
    }

    public static void enterWallet() {
        send(5);
    }

    public static void getCoins() {
        send(6);
    }

    public static void getNewWithDraw(String jsRequestString, String param, float t) {
        send(7, HexDecryptUtils.decrypt(new byte[]{}, 48), jsRequestString, HexDecryptUtils.decrypt(new byte[]{}, 49), param, HexDecryptUtils.decrypt(new byte[]{}, 50), String.valueOf(t));
    }

    public static void getPiggly() {
        send(8);
    }

    public static void getPigglyInfo() {
        send(9);
    }

    public static void getRecordRequire(String json) {
        send(10, HexDecryptUtils.decrypt(new byte[]{}, 51), json);
    }

    public static void getRequireWithDraw(String jsRequestString, String param, float t) {
        send(11, HexDecryptUtils.decrypt(new byte[]{}, 52), jsRequestString, HexDecryptUtils.decrypt(new byte[]{}, 53), param, HexDecryptUtils.decrypt(new byte[]{}, 54), String.valueOf(t));
    }

    public static void getUserInfo(String param, String jsRequestString) {
        send(12, HexDecryptUtils.decrypt(new byte[]{}, 55), param, HexDecryptUtils.decrypt(new byte[]{}, 56), jsRequestString);
    }

    public static void getWithDrawConfig() {
        send(13);
    }

    public static void limitWithdraw(String json, int withdrawCount, float t) {
        send(14, HexDecryptUtils.decrypt(new byte[]{}, 57), json, HexDecryptUtils.decrypt(new byte[]{}, 58), String.valueOf(withdrawCount), HexDecryptUtils.decrypt(new byte[]{}, 59), String.valueOf(t));
    }

    public static void login() {
        send(15);
    }

    public static void quickAward(int level, String param, int amount) {
        send(16, HexDecryptUtils.decrypt(new byte[]{}, 60), String.valueOf(level), HexDecryptUtils.decrypt(new byte[]{}, 61), param, HexDecryptUtils.decrypt(new byte[]{}, 62), String.valueOf(amount));
    }

    public static void wxLogin(String json, String param, String data, String jsRequestString) {
        send(17, HexDecryptUtils.decrypt(new byte[]{}, 63), json, HexDecryptUtils.decrypt(new byte[]{}, 64), param, HexDecryptUtils.decrypt(new byte[]{}, 65), data, HexDecryptUtils.decrypt(new byte[]{}, 66), jsRequestString);
    }

    public static void withDrawCoins(String param, int count, float t) {
        send(18, HexDecryptUtils.decrypt(new byte[]{}, 67), param, HexDecryptUtils.decrypt(new byte[]{}, 68), String.valueOf(count), HexDecryptUtils.decrypt(new byte[]{}, 69), String.valueOf(t));
    }

    public static void withdraw(String json, int oldCoins, float t) {
        send(19, HexDecryptUtils.decrypt(new byte[]{}, 70), json, HexDecryptUtils.decrypt(new byte[]{}, 71), String.valueOf(oldCoins), HexDecryptUtils.decrypt(new byte[]{}, 72), String.valueOf(t));
    }
}
