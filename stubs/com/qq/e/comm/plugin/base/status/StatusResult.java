package com.qq.e.comm.plugin.base.status;

// Stand-in for the Tencent GDT ad SDK: the result code of a call (100 = OK).
public class StatusResult {

    private final int code;

    public StatusResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
