package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.HttpRequest2;
import com.qq.e.comm.plugin.net.http.HttpResponse;

// Stand-in for the Tencent GDT ad SDK: the callback of a request.
public interface RequestCallback {

    void onResponse(HttpRequest2 request, HttpResponse response);

    void onException(Exception exception);
}
