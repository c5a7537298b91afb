package com.qq.e.comm.plugin.game;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Tencent GDT ad SDK: the cache of reward views by ad id.
public class GameCache {

    private static final GameCache instance = new GameCache();
    private final Map<String, Object> games = new HashMap<>();

    public static GameCache getInstance() {
        return instance;
    }

    public void remove(String adId) {
        games.remove(adId);
    }
}
