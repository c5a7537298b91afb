package com.tencent.ams.a.a.c;

import android.content.Context;
import android.net.Uri;

import com.tencent.ams.a.a.b.b;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the Tencent AMS monitor SDK: its URL codec.
public class a_2 {

    /** The host of the URL, or null. */
    public static String b(String url) {
        return Uri.parse(url).getHost();
    }

    /** The URL under the given key; the stand-in strips no parameters. */
    public static Map<String, Object> a(String url, List<String> keep, String prefix, String suffix, String key) {
        Map<String, Object> result = new HashMap<>();
        result.put(key, url);
        return result;
    }

    /** The stand-in strips no parameters. */
    public static String a(String url, List<String> names, String prefix, String suffix) {
        return url;
    }

    public static String a(String value, com.tencent.ams.a.a.b.a_2 param, b item) {
        return a(value == null ? "" : value);
    }

    /** A checksum of the URL. */
    public static String a(Context context, String url) {
        return Integer.toHexString(url.hashCode());
    }

    public static String a(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
