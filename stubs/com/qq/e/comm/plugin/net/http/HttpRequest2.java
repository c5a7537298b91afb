package com.qq.e.comm.plugin.net.http;

import java.util.Map;

// Stand-in for the Tencent GDT ad SDK: an HTTP request.
public interface HttpRequest2 {

    enum HttpMethod {
        GET, POST
    }

    String getUrl();

    HttpMethod getMethod();

    Map<String, String> getHeaders();

    void addHeader(String name, String value);
}
