package com.adconfig;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;

/**
 * Resolves an ad position (the name the game uses) to the settings of the ad fetched for it.
 */
public class AdPositionBridge {

    // Positions the app places on its own, so the game does not bind them
    private static final Set<String> autoPositions = new HashSet<String>();

    public static synchronized void openAutoPos(String name) {
        autoPositions.add(name);
    }

    public static synchronized void closeAutoPos(String name) {
        autoPositions.remove(name);
    }

    public static synchronized boolean hasAutoPos(String name) {
        return autoPositions.contains(name);
    }

    /** The settings (JSON) of the first fetched ad with that name at that position, or "" when none was fetched. */
    public static String resolveAdParam(String name, String position) {
        for (AdInfo info : HandlerRegistry.getInstance3().adItems.values()) {
            if (info.getAdName().equals(name) && String.valueOf(info.getPosition()).equals(position)) {
                return new JSONObject(info.getParams()).toString();
            }
        }
        return "";
    }
}
