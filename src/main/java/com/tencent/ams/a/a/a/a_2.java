/*
 * A shared singleton that, once set up with a context and an app id, turns a raw link into a
 * tracking URL using a loaded config. Setup (b, then the private a) caches the application
 * context, loads a base parameter map into b_3, calls c_2.c(d), sets the done flag and starts a
 * background thread for c_2.c(context, appid). a(String) reduces the link with a_2.b and finds the
 * first config entry whose suffix matches. It merges the base and per-entry values and rebuilds
 * the URL from kept parameters plus one segment per enabled parameter. It returns null on missing
 * input, no match or any throwable.
 */
package com.tencent.ams.a.a.a;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.i0.v;
import com.tencent.ams.a.a.b.g;
import com.tencent.ams.a.a.c.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    /**
     * Setup-done flag; once true, later setup calls do nothing.
     */
    public boolean a;
    public Map<String, String> b_3;
    public static a_2 c = new a_2();
    /**
     * Static application context used by the URL builder; null until setup runs.
     */
    public static Context d;


    public static a_2 a() {
        return c;
    }


    public void b(Context context, final String appid) {
        // Quick check without the lock; the private a checks again under the lock, so concurrent
        // callers run setup only once.
        if (a || context == null) {
            return;
        }
        a(context, appid);
    }


    private void a(final Context context, final String appid) {
        synchronized (this) {
            if (a) {
                return;
            }

            try {
                d = context.getApplicationContext();
                // Loaded only once. If a later step throws, the flag stays false and a retry
                // reuses this map.
                if (b_3 == null) {
                    b_3 = com.tencent.ams.a.a.c.b.a(d);
                }
                c_2.c(d);
                // Set only after c_2.c(d) returns, so a failure there leaves setup retryable.
                a = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs off the caller's thread with the original context; any
                            // exception is dropped.
                            c_2.c(context, appid);
                        } catch (Exception ignore) {
                        }
                    }
                }).start();
            } catch (Exception ignore) {
            }
        }
    }


    public String a(String rawUrl) {
        com.tencent.ams.a.b.a_2.a(HexDecryptUtils.decrypt(new byte[]{}, 64) + rawUrl);
        try {
            // Before setup b_3 is null, so every call returns null.
            if (TextUtils.isEmpty(rawUrl) || b_3 == null) {
                return null;
            }

            String prefix = "";
            String suffix = "";
            String result = com.tencent.ams.a.a.c.a_2.b(rawUrl);
            if (TextUtils.isEmpty(result)) {
                return null;
            }

            StringBuilder sb = new StringBuilder();
            g sdkConfig = c_2.a();
            if (sdkConfig == null || sdkConfig.b == null || sdkConfig.b.size() == 0) {
                return null;
            }
            // A copy, so per-entry values never change the shared base map.
            Map<String, String> params = new HashMap<>(b_3);
            long timeNow = System.currentTimeMillis();
            // only the first entry whose suffix matches is used
            for (com.tencent.ams.a.a.b.b item : sdkConfig.b) {

                // The suffix is tested against the reduced link in result, not against rawUrl.
                if (item.b != null && !TextUtils.isEmpty(item.b.a) && result.endsWith(item.b.a)) {

                    Map<String, String> vars = com.tencent.ams.a.a.c.b.d(d, item.a, item.i);
                    params.putAll(vars);

                    List<String> keepParams = new ArrayList<>();
                    if (item.e != null && item.e.a != null) {
                        for (com.tencent.ams.a.a.b.a_2 param : item.e.a) {
                            if (param == null) {
                                continue;
                            }
                            // prefix and suffix stay empty unless at least one parameter is
                            // enabled. keepParams collects the names of the enabled parameters.
                            if (param.d) {
                                prefix = item.f;
                                suffix = item.g;
                                keepParams.add(param.b);
                            }
                        }
                    }

                    // The helper returns a map, and its value under one fixed key starts the
                    // builder; the cast assumes that value is a String.
                    sb.append((String) com.tencent.ams.a.a.c.a_2.a(rawUrl, keepParams, prefix, suffix, "")
                            .get(HexDecryptUtils.decrypt(new byte[]{}, 181)));

                    if (item.e != null && item.e.a != null) {
                        for (com.tencent.ams.a.a.b.a_2 param : item.e.a) {
                            if (param == null) {
                                continue;
                            }
                            if (param.d) {
                                // Two parameter names are special. One gets timeNow, which is the
                                // same for every segment in a call, and one gets a value built
                                // from an empty input. Others look up params by name, which gives
                                // null if missing.
                                if (HexDecryptUtils.decrypt(new byte[]{}, 208).equals(param.a)) {
                                    // Each segment is item.f, name, item.g or nothing, then value;
                                    // with f "&", g "=" and name "ts" this gives "&ts=" followed
                                    // by the millisecond time.
                                    sb.append(item.f)
                                            .append(param.b)
                                            .append(item.g == null ? "" : item.g)
                                            .append(timeNow);
                                } else if (HexDecryptUtils.decrypt(new byte[]{}, 128).equals(param.a)) {
                                    sb.append(item.f)
                                            .append(param.b)
                                            .append(item.g == null ? "" : item.g)
                                            .append(com.tencent.ams.a.a.c.a_2.a("", param, item));
                                } else {
                                    sb.append(item.f)
                                            .append(param.b)
                                            .append(item.g == null ? "" : item.g)
                                            .append(com.tencent.ams.a.a.c.a_2.a(params.get(param.a), param, item));
                                }
                            }
                        }
                    }

                    List<String> names = new ArrayList<>();
                    // encodeKeys is never changed, so dst starts as keepUrl alone.
                    String encodeKeys = "";
                    StringBuilder dst = new StringBuilder();
                    String keepUrl = com.tencent.ams.a.a.c.a_2.a(sb.toString(), names, prefix, suffix);
                    dst.append(keepUrl).append(encodeKeys);
                    // The extra segment is added only when the entry names it. Its value is
                    // computed from dst before appending, so it covers everything before it.
                    if (item.c != null && item.c.b != null) {
                        String cs = com.tencent.ams.a.a.c.a_2.a(d, dst.toString());
                        dst.append(item.f).append(item.c.b).append(item.g == null ? "" : item.g)
                                .append(com.tencent.ams.a.a.c.a_2.a(cs));
                    }
                    com.tencent.ams.a.b.a_2.a(HexDecryptUtils.decrypt(new byte[]{}, 254) + dst.toString());
                    return dst.toString();
                }
            }
            return null;
        } catch (Throwable e) {
            com.tencent.ams.a.b.a_2.a(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 218), e);
            v.a(100182, null);
            return null;
        }
    }

}
