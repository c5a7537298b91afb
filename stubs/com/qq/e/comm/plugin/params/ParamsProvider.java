package com.qq.e.comm.plugin.params;

import org.json.JSONObject;

// Stand-in for the Tencent GDT ad SDK: the common request parameters; the stand-in has none.
public class ParamsProvider {

    public static JSONObject getValue() {
        return new JSONObject();
    }
}
