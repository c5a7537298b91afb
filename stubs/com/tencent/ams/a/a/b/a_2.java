package com.tencent.ams.a.a.b;

// Stand-in for the Tencent AMS monitor SDK: one monitor URL parameter (name, key, kept).
public class a_2 {

    public String a;
    public String b;
    public boolean d;
}
