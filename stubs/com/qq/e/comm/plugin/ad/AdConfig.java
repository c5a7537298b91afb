package com.qq.e.comm.plugin.ad;

// Stand-in for the Tencent GDT ad SDK: an ad's config.
public class AdConfig {

    public int type;

    public int getType() {
        return type;
    }
}
