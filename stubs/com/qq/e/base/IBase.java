/*
 * Stand-in for Tencent GDT's com.qq.e.base.IBase: the marker the app's own activities carry.
 */
package com.qq.e.base;

public interface IBase {
}
