package com.qq.e.comm.plugin.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the Tencent GDT ad SDK: an HTTP request.
public class HttpRequestImpl implements HttpRequest2 {

    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequestImpl(String url, HttpMethod method, byte[] body) {
        this.url = url;
        this.method = method;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HttpMethod getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
