package com.qq.e.comm.plugin.a0.b;

// Stand-in for the Tencent GDT ad SDK: a loader service that takes a load strategy.
public interface ServiceType {

    void setStrategy(int strategy);
}
