package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.plugin.ad.AdRequestInfo;

// Stand-in for the Tencent GDT ad SDK: the position part of a report.
public class PositionInfoBuilder {

    public static String build(AdRequestInfo request) {
        return request == null ? "" : request.getPosId() + "," + request.getAdType();
    }
}
