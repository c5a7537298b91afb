/*
 * Performs blocking HTTP requests over HttpURLConnection and returns the status code with the body
 * decoded as UTF-8 text. get and sendWithToken both go through request, which has package access
 * so HttpClientManager can also pass headers and raw bytes. An IOException on any step becomes a
 * response of -1 with a null body instead of reaching the caller. A call holds its thread for up
 * to 10 seconds to connect and up to 15 seconds for each read.
 */
package app.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpClient {
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    public HttpResponse get(String url) {
        return request("GET", url, null, null);
    }

    // Posts the token as the request body
    public HttpResponse sendWithToken(String url, String token) {
        // token must not be null, because getBytes is called on it directly.
        return request("POST", url, null, token.getBytes(StandardCharsets.UTF_8));
    }

    HttpResponse request(String method, String url, Map<String, String> headers, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream, or the connection refuses to send
                // a body.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // For codes of 400 and up the body is on the error stream, and getInputStream would
            // throw; a 404 gives HttpResponse(404, error text). The error stream can be null when
            // the server sent no body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, in == null ? null : readText(in));
        } catch (IOException e) {
            e.printStackTrace();
            return new HttpResponse(-1, null);
        } finally {
            // The body is already copied into a String, so disconnecting here loses nothing.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream into memory and closes it in the finally block, even when a read
     * fails.
     */
    static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once, after all bytes are in, so a multi-byte character split
            // across two 4096-byte chunks still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
