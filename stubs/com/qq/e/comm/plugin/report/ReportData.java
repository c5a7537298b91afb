package com.qq.e.comm.plugin.report;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the Tencent GDT ad SDK: the values of a report.
public class ReportData {

    private final JSONObject values = new JSONObject();

    public ReportData put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
