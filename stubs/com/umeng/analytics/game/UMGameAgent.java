/*
 * Stand-in for Umeng's game analytics (com.umeng.analytics.game.UMGameAgent), which cannot be had here.
 * Each call (pay, buy, use, bonus, levels) is kept as its name and arguments where a caller or test can read it back.
 */
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
    public static class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object... args) {
            this.name = name;
            this.args = Arrays.asList(args);
        }
    }

    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    public static Context context;
    public static int playerLevel;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void pay(double money, double coin, int source) {
        calls.add(new Call("pay", money, coin, source));
    }

    public static void pay(double money, String item, int number, double price, int source) {
        calls.add(new Call("pay", money, item, number, price, source));
    }

    public static void use(String item, int number, double price) {
        calls.add(new Call("use", item, number, price));
    }

    public static void buy(String item, int number, double price) {
        calls.add(new Call("buy", item, number, price));
    }

    public static void bonus(String item, int number, double price, int trigger) {
        calls.add(new Call("bonus", item, number, price, trigger));
    }

    public static void bonus(double coin, int trigger) {
        calls.add(new Call("bonus", coin, trigger));
    }

    public static void startLevel(String level) {
        calls.add(new Call("startLevel", level));
    }

    public static void finishLevel(String level) {
        calls.add(new Call("finishLevel", level));
    }

    public static void failLevel(String level) {
        calls.add(new Call("failLevel", level));
    }

    public static void setPlayerLevel(int level) {
        playerLevel = level;
    }
}
