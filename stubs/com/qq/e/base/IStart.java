/*
 * Stand-in for Tencent GDT's com.qq.e.base.IStart: the marker the app's start (game) activity carries.
 */
package com.qq.e.base;

public interface IStart {
}
