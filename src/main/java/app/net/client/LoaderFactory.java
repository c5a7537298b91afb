/*
 * Turns an HttpRequest into an HttpResponse; HttpClient implements it with its fixed timeout.
 */
package app.net.client;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface LoaderFactory {

    HttpResponse create(HttpRequest request);
}
