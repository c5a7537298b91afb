package com.qq.e.comm.adevent;

// Stand-in for the Tencent GDT ad SDK: the listener of ad events.
public interface ADListener {

    void onADEvent(ADEvent event);
}
