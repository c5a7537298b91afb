package app.network.http;

public class HttpResponse {
    public int statusCode;
    public String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    // -1 when no answer came back (bad address, connection or read failure)
    public int getStatusCode() {
        return statusCode;
    }

    // The response text; null when no answer came back
    public String getUrl() {
        return body;
    }
}
