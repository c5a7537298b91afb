/*
 * Carries the status, content type and body stream from the loader to ApiClient.readBody, which
 * consumes the stream.
 */
package app.net.client;

import java.io.InputStream;

public class HttpResponse
{
    public int statusCode;
    public String contentType;
    public InputStream body;
    
    public HttpResponse(final int statusCode, final String contentType, final long n, final InputStream body) {
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.body = body;
    }
    
    public InputStream getBody() {
        return this.body;
    }
    
    public String getContentType() {
        return this.contentType;
    }
    
    /**
     * Only exactly 200 is OK, so a 204 returns false.
     */
    public boolean isOk() {
        return this.statusCode == 200;
    }
    
    public int getStatusCode() {
        return this.statusCode;
    }
}
