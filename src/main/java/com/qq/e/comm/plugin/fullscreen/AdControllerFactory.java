package com.qq.e.comm.plugin.fullscreen;

import java.util.HashMap;
import java.util.Map;

/**
 * The live full-screen ad controllers by object id; the ad activity finds its controller through
 * the "objectId" extra of its intent.
 */
public class AdControllerFactory {

    private static final Map<Integer, AdController> controllers = new HashMap<>();
    private static int nextId = 1;

    static synchronized int add(AdController controller) {
        int id = nextId++;
        controllers.put(id, controller);
        return id;
    }

    static synchronized void remove(int objectId) {
        controllers.remove(objectId);
    }

    public static synchronized AdController get(int objectId) {
        return controllers.get(objectId);
    }
}
