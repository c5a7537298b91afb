package com.qq.e.comm.plugin.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// Stand-in for the Tencent GDT ad SDK: its charset.
public class CharsetConstants {

    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
