package com.qq.e.comm.plugin.click;

// Stand-in for the Tencent GDT ad SDK: a click on the reward view.
public class ClickInfo {

    public boolean showGame;
}
