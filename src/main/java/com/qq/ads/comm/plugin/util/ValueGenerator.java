/*
 * Returns a new random UUID string on each call.
 */
package com.qq.ads.comm.plugin.util;

import java.util.UUID;

public class ValueGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
