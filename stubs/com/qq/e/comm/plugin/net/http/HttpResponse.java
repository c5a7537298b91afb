package com.qq.e.comm.plugin.net.http;

// Stand-in for the Tencent GDT ad SDK: an HTTP response.
public class HttpResponse {

    private final int statusCode;

    public HttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
