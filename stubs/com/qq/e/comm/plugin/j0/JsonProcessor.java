package com.qq.e.comm.plugin.j0;

import org.json.JSONObject;

// Stand-in for the Tencent GDT ad SDK: its JSON pre-processor; the stand-in hands the object back unchanged.
public class JsonProcessor {

    private static final JsonProcessor instance = new JsonProcessor();

    public static JsonProcessor getInstance() {
        return instance;
    }

    public JSONObject process(JSONObject object) {
        return object;
    }
}
