/*
 * Edits the query parameters of a URL with android.net.Uri; an empty URL or an empty name returns
 * the URL unchanged.
 */
package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

public class StringUtil {

    /**
     * Sets the query parameter name of url to value (replacing an existing one).
     */
    public static String replaceParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // The query is rebuilt from scratch. Every old copy of name is dropped, other keys keep
        // all their values, and name is added last, so a=1&b=2&a=3 with a set to 9 gives b=2&a=9.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                for (String v : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, v);
                }
            }
        }
        return builder.appendQueryParameter(name, value).build().toString();
    }

    public static String appendParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        // Appends without removing anything, so a name that is already present ends up repeated.
        return Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString();
    }
}
