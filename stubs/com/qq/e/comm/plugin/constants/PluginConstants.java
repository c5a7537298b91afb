package com.qq.e.comm.plugin.constants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// Stand-in for the Tencent GDT ad SDK: its constants (one class for common/constants.PluginConstants).
public class PluginConstants {

    public static final Charset CHARSET = StandardCharsets.UTF_8;
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
