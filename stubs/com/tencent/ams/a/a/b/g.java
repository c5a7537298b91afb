package com.tencent.ams.a.a.b;

import java.util.List;

// Stand-in for the Tencent AMS monitor SDK: its monitor config: the list of monitor entries.
public class g {

    public List<b> b;
}
