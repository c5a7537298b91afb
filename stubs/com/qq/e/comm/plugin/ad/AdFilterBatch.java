package com.qq.e.comm.plugin.ad;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Tencent GDT ad SDK: the batch of ads filtered out of one answer; commit() logs them.
public class AdFilterBatch {

    private final List<String> entries = new ArrayList<>();

    public void add(String key, int reason) {
        entries.add(key + ":" + reason);
    }

    public void commit() {
        if (!entries.isEmpty()) {
            Log.d("GDT", "filtered " + entries);
            entries.clear();
        }
    }
}
