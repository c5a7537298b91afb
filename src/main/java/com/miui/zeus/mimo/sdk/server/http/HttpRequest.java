/*
 * Holds a request being built: a url fixed at construction, a method that defaults to GET, and
 * ordered lists of headers and form parameters. The short-named methods set and read these parts,
 * and c and e give the method name and the bare url path.
 */
package com.miui.zeus.mimo.sdk.server.http;

import android.net.Uri;

import app.net.client.HttpHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request: url, method, headers and form parameters.
 */
public class HttpRequest {

    public enum Method {
        GET, POST
    }

    public final String url;
    public Method method = Method.GET;
    /**
     * Both lists are final and only ever added to, so a name added twice appears twice, in the
     * order it was added.
     */
    public final List<HttpHeader> headers = new ArrayList<>();
    public final List<HttpHeader> params = new ArrayList<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    public void a(Method method) {
        this.method = method;
    }

    // Adds a header.
    public void a(String name, String value) {
        headers.add(new HttpHeader(name, value));
    }

    // Adds a form parameter.
    public void b(String name, String value) {
        params.add(new HttpHeader(name, value));
    }

    public String a() {
        return url;
    }

    /**
     * Returns the live list, so changes a caller makes reach this request.
     */
    public List<HttpHeader> b() {
        return headers;
    }

    // The method name, as signed.
    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    // The url's path, as signed.
    public String e() {
        // Query and host are dropped: a url ending in /a/b?x=1 gives /a/b.
        return Uri.parse(url).getPath();
    }

    /**
     * Also the live list, not a copy.
     */
    public List<HttpHeader> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + headers + " " + params;
    }
}
