package com.qq.e.comm.plugin.experiment;

// Stand-in for the Tencent GDT ad SDK: its experiments; the stand-in answers plainly. No experiment is known, so reads answer the default.
public class ExperimentManager {

    private static final ExperimentManager instance = new ExperimentManager();

    public static ExperimentManager getInstance() {
        return instance;
    }

    public int getInt(String appId, String experimentId, int defaultValue) {
        return defaultValue;
    }
}
