package com.qq.e.comm.plugin.net;

// Stand-in for the Tencent GDT ad SDK: request priorities.
public class RequestPriority {

    public enum PriorityLevel {
        High, Low
    }
}
