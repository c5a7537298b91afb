/*
 * Stand-in for the MiMo ad SDK's proxy to the system ad file cache (an ad SDK that cannot be had here). There is no
 * system cache service here: both calls answer -1 (failed).
 */
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

public class MsaDiskLruCacheProxyService {

    public MsaDiskLruCacheProxyService(Context context) {
    }

    // Puts the file at this path into the system cache; 0 when done.
    public int a(String path) {
        return -1;
    }

    // Copies the system cache's file to this path; 0 when done.
    public int b(String path) {
        return -1;
    }
}
