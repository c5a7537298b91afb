/*
 * Stand-in for Tencent GDT's com.qq.e.base.IInApp: the marker of an activity that hosts in-app ads.
 */
package com.qq.e.base;

public interface IInApp {
}
