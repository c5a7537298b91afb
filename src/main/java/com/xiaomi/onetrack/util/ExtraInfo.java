package com.xiaomi.onetrack.util;

import org.json.JSONObject;

// The extra block that every event carries.
public class ExtraInfo {
    private final JSONObject values = new JSONObject();

    public JSONObject toJson() {
        return values;
    }
}
