/*
 * Runs blocking HTTP requests over HttpURLConnection and turns the outcome into an HttpResponse. A
 * static initializer installs a process-wide default HTTPS socket factory, which restricts each
 * new SSL socket to its TLS protocols. create runs execute with the fixed timeout. execute opens
 * the connection through openConnection2, follows at most one 301/302 hop, and returns the status,
 * the length and an optionally gzip-wrapped body stream. openConnection2 copies the headers, sets
 * the method and timeouts, and writes a form body through writeBody before it connects.
 */
package app.net.client;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.DebugLog;
import app.util.TimeConstants;
import app.util.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient implements LoaderFactory {

    /**
     * Applied by create as both the connect and the read timeout, so a single stalled phase fails
     * after this many milliseconds.
     */
    public static final int TIMEOUT_MS = TimeConstants.MILLIS_PER_SECOND * 3;

    // Default HTTPS socket factory that sets the enabled protocols on every created socket
    static {
        // The anonymous class's instance initializer can throw the SSLContext exceptions, and they
        // surface here; in that case the default factory is left as it was and the failure is only
        // printed.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    // Passing nulls to init makes the context use the installed default key
                    // managers, trust managers and random source.
                    SSLContext sslContext = SSLContext.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                    sslContext.init(null, null, null);
                    delegate = sslContext.getSocketFactory();
                }

                @Override
                public Socket createSocket(String s, int i) throws IOException, UnknownHostException {
                    // Every createSocket overload delegates to the context's factory and then
                    // filters the protocols, so each socket gets the same restriction.
                    return enableTls(delegate.createSocket(s, i));
                }

                @Override
                public Socket createSocket(String s, int i, InetAddress inetAddress, int i2) throws IOException, UnknownHostException {
                    return enableTls(delegate.createSocket(s, i, inetAddress, i2));
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
                    return enableTls(delegate.createSocket(inetAddress, i));
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
                    return enableTls(delegate.createSocket(inetAddress, i, inetAddress2, i2));
                }

                // Layers SSL over an existing connected socket; z is the delegate's auto-close
                // flag for that socket.
                @Override
                public Socket createSocket(Socket socket, String s, int i, boolean z) throws IOException {
                    return enableTls(delegate.createSocket(socket, s, i, z));
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                // Keeps only the supported protocol names that start with "TLS". For example,
                // supported {SSLv3, TLSv1, TLSv1.2} become enabled {TLSv1, TLSv1.2}. Sockets that
                // are not SSLSocket are returned untouched.
                public final Socket enableTls(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        SSLSocket sslSocket = (SSLSocket) socket;
                        java.util.List<String> tls = new java.util.ArrayList<>();
                        for (String protocol : sslSocket.getSupportedProtocols()) {
                            if (protocol.startsWith("TLS")) {
                                tls.add(protocol);
                            }
                        }
                        sslSocket.setEnabledProtocols(tls.toArray(new String[0]));
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpResponse create(HttpRequest request) {
        return execute(request, TIMEOUT_MS);
    }

    /**
     * Order matters here: the method and timeouts must be set before writeBody, because
     * getOutputStream implicitly connects and HttpURLConnection rejects those settings once
     * connected.
     */
    public final HttpURLConnection openConnection2(String url, HttpRequest request, int timeout) throws Exception {
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        List<HttpHeader> headers = request.b();
        if (headers != null) {
            for (HttpHeader header : headers) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
        }

        // Only a GET request gets the first verb string; every other method value gets the second.
        connection.setRequestMethod(request.d() == HttpRequest.Method.GET
                ? Base64DecryptUtils.decrypt(new byte[]{}, 32)
                : HexDecryptUtils.decrypt(new byte[]{}, 58));
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        // Only POST sends a body, so other non-GET methods go out with none.
        if (request.d() == HttpRequest.Method.POST) {
            writeBody(connection, request);
        }

        connection.connect();
        return connection;
    }

    // Writes the non-empty request parameters as an encoded form body; write failures are ignored
    public final void writeBody(HttpURLConnection connection, HttpRequest request) {
        OutputStreamWriter writer = null;

        try {
            connection.setDoOutput(true);
            List<HttpHeader> params = request.f();
            if (params != null && params.size() > 0) {
                StringBuilder body = new StringBuilder();

                // Pairs with a null entry, an empty name or an empty value are skipped. For
                // example, (a,1),(b,"") yields only a's pair.
                for (int i = 0; i < params.size(); ++i) {
                    HttpHeader param = params.get(i);
                    if (param != null && !TextUtils.isEmpty(param.getName()) && !TextUtils.isEmpty(param.getValue())) {
                        body.append(URLEncoder.encode(param.getName(), HexDecryptUtils.decrypt(new byte[]{}, 50)));
                        body.append(HexDecryptUtils.decrypt(new byte[]{}, 206));
                        body.append(URLEncoder.encode(param.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 234)));
                        body.append(Base64DecryptUtils.decrypt(new byte[]{}, 41));
                    }
                }

                if (body.length() > 0) {
                    // Drops the last character, which comes from the terminator appended after the
                    // final pair, so the body does not end with a separator.
                    body = body.deleteCharAt(body.length() - 1);
                }

                // If every pair was skipped, an empty body is still written, and the output stream
                // is opened anyway.
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(body.toString());
                writer.flush();
            }
        } catch (Exception e) {
            // ignored, the writer is closed below
        } finally {
            StreamUtils.closeQuietly(writer);
        }
    }

    public HttpResponse execute(HttpRequest request, int timeout) {
        String tag;
        try {
            // The URL comes from request.a(), and the same request supplies the headers, method
            // and body for both the first hop and any redirect hop.
            HttpURLConnection connection = openConnection2(request.a(), request, timeout);
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            // Only one redirect is followed. If the Location target answers 301/302 again, that
            // status falls through to the non-200 branch. A missing Location header makes new
            // URL(null) throw, so execute returns null.
            if (responseCode == 301 || responseCode == 302) {
                String location = connection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 99));
                connection.disconnect();
                tag = HexDecryptUtils.decrypt(new byte[]{}, 147);
                DebugLog.logInfo(tag, Base64DecryptUtils.decrypt(new byte[]{}, 215)
                        + responseCode + HexDecryptUtils.decrypt(new byte[]{}, 118)
                        + responseMessage + HexDecryptUtils.decrypt(new byte[]{}, 33)
                        + location + HexDecryptUtils.decrypt(new byte[]{}, 236));
                connection = openConnection2(location, request, timeout);
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            }

            if (!TextUtils.isEmpty(responseMessage)) {
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 248);
                DebugLog.logInfo(tag, HexDecryptUtils.decrypt(new byte[]{}, 118) + responseCode
                        + Base64DecryptUtils.decrypt(new byte[]{}, 107) + responseMessage);
            } else {
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 148);
                DebugLog.logInfo(tag, Base64DecryptUtils.decrypt(new byte[]{}, 70) + responseCode);
            }

            // Any status other than 200, including 204 or a second redirect, comes back with
            // length 0 and a null stream.
            if (responseCode != 200) {
                return new HttpResponse(responseCode, responseMessage, 0L, null);
            } else {
                InputStream inputStream = connection.getInputStream();
                // The stream is wrapped in GZIPInputStream only when the lower-cased
                // Content-Encoding contains the decoded token. Otherwise the raw stream is
                // returned.
                if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                    String encoding = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(encoding) && encoding.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 31)) >= 0) {
                        inputStream = new GZIPInputStream(connection.getInputStream());
                    }
                }

                // The length is the Content-Length header value (-1 when absent), which is the
                // compressed size when gzip applies. The caller owns and must close the stream,
                // because the connection is not disconnected on this path.
                return new HttpResponse(responseCode, responseMessage, connection.getContentLength(), inputStream);
            }
        } catch (Exception e) {
            // Any exception, from connecting, reading the status or opening the stream, ends in
            // null rather than an HttpResponse, so callers must check for null.
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 184),
                    Base64DecryptUtils.decrypt(new byte[]{}, 231), e);
            return null;
        }
    }
}
