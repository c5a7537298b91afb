package com.qq.e.comm.pi;

// Stand-in for the Tencent GDT ad SDK: an ad that takes part in bidding.
public interface IBidding {
}
