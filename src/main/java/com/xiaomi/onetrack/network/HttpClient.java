/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a string.
 * postData writes a raw byte body with a set of fixed and device-derived headers. postForm and get
 * both go through doRequest, which turns a parameter map into an encoded query via buildQuery,
 * optionally adds a signature from signParams, and either appends the query to the URL or writes
 * it as the body, depending on the method string. isUrlReachable probes a URL and follows
 * redirects itself. Header names, method names, charsets and log text all come from decryption
 * calls.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper; the private constructor prevents instances.
 */
public class HttpClient {

    private static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 102);
    private static final String HEADER_NAME_I = Base64DecryptUtils.decrypt(new byte[]{}, 88);
    private static final String HEADER_NAME_J = Base64DecryptUtils.decrypt(new byte[]{}, 126);
    private static final String HEADER_NAME_K = Base64DecryptUtils.decrypt(new byte[]{}, 1);
    private static final String HEADER_NAME_L = Base64DecryptUtils.decrypt(new byte[]{}, 159);
    private static final String CHARSET = Base64DecryptUtils.decrypt(new byte[]{}, 105);
    private static final String HEADER_NAME_N = Base64DecryptUtils.decrypt(new byte[]{}, 72);
    public static final String PARAM_NAME_C = Base64DecryptUtils.decrypt(new byte[]{}, 91);
    public static final String PARAM_NAME_D = Base64DecryptUtils.decrypt(new byte[]{}, 220);
    public static final String PARAM_NAME_E = HexDecryptUtils.decrypt(new byte[]{}, 14);
    public static final String PARAM_NAME_F = HexDecryptUtils.decrypt(new byte[]{}, 95);
    public static final String PARAM_NAME_G = Base64DecryptUtils.decrypt(new byte[]{}, 101);
    /**
     * Timeouts are in milliseconds: 10 s to connect and 15 s per read; isUrlReachable repeats
     * these values as literals.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Number of redirect hops isUrlReachable follows before it gives up and reports the URL as
     * reachable.
     */
    private static final int MAX_REDIRECTS = 3;

    private HttpClient() {
    }

    /**
     * The body array must be non-null: in.length is read in the log call before the try, so a null
     * body throws NullPointerException outside the catch. Any IOException is logged and the method
     * returns null instead of a body.
     */
    public static String postData(String url, byte[] in) throws IOException {
        Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 137) + url
                + Base64DecryptUtils.decrypt(new byte[]{}, 242) + in.length);
        HttpURLConnection connection = null;
        InputStream responseStream = null;
        OutputStream postStream = null;
        String response = null;
        try {
            URL mURL = new URL(url);
            connection = (HttpURLConnection) mURL.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 121));
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 99),
                    HexDecryptUtils.decrypt(new byte[]{}, 215));
            // Uses the second element of the RemoteConfig id array. An array shorter than two
            // throws ArrayIndexOutOfBoundsException, which is not an IOException and so escapes
            // the catch below.
            String uuid = RemoteConfig.getInstance().getIds()[1];
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 177), uuid);
            // The current time in milliseconds is sent as a header value, fresh on each call.
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 60),
                    Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 96),
                    NetworkChecker.getNetworkState(AppContext.getContext()).toString());
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 35), AppContext.getClientInfo());
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 121),
                    HexDecryptUtils.decrypt(new byte[]{}, 169));
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 226) + uuid);
            // getOutputStream starts the request, so every setRequestProperty call has to come
            // before it; setting a header afterwards throws IllegalStateException.
            postStream = connection.getOutputStream();
            postStream.write(in, 0, in.length);
            postStream.flush();
            // The status is only logged. A status of 400 or higher makes getInputStream throw an
            // IOException, which the catch turns into a null return.
            int stat = connection.getResponseCode();
            responseStream = connection.getInputStream();
            byte[] data = IoUtils.readStreamToBytes(responseStream);
            Logger.debug(TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 196), url, stat));

            response = new String(data, Base64DecryptUtils.decrypt(new byte[]{}, 105));
        } catch (IOException e) {
            Logger.error(TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 66), url, e.getMessage()));
        } finally {
            // Runs on success and on failure; a stream or the connection may still be null here if
            // the failure came before it was opened.
            IoUtils.closeQuietly(responseStream);
            IoUtils.closeQuietly(postStream);
            IoUtils.disconnect(connection);
        }
        return response;
    }

    public static String postForm(String url, Map<String, String> params) throws IOException {
        // Passes silent as true, so buildQuery also appends the signature parameter.
        return postForm(url, params, true);
    }

    public static String postForm(String url, Map<String, String> params, boolean silent) throws IOException {
        // The decrypted method string is what doRequest compares to decide between a URL query and
        // a form body.
        return doRequest(Base64DecryptUtils.decrypt(new byte[]{}, 25), url, params, silent);
    }

    // Follows redirects by hand, at most MAX_REDIRECTS times; a 5xx answer or an error counts as unreachable.
    public static boolean isUrlReachable(String url) {
        // Starts as the given URL and is replaced by each redirect target in turn.
        String location = url;
        // A null or empty URL counts as reachable without any request being made.
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 173));
            return true;
        }
        HttpURLConnection conn = null;
        int statusCode = 0;
        int redirects = 0;
        try {
            while (redirects < MAX_REDIRECTS) {
                try {
                    // On the first pass statusCode is 0, so this is skipped. After a 3xx it counts
                    // the hop and reads the target from a header of the previous connection.
                    if (statusCode / 100 == 3) {
                        redirects++;
                        location = conn.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                        Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 69) + location);
                    }
                    // The previous connection's URL is the base, so a relative redirect target
                    // resolves against it; on the first pass the base is null, so the starting URL
                    // must be absolute.
                    conn = (HttpURLConnection) new URL(conn == null ? null : conn.getURL(), location).openConnection();
                    // Automatic redirects are turned off so each hop passes through this loop and
                    // is counted.
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 216));
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    statusCode = conn.getResponseCode();
                    Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 60) + location
                            + Base64DecryptUtils.decrypt(new byte[]{}, 138) + statusCode);
                    // A 5xx returns false, a 3xx goes round the loop again, and anything else
                    // returns true. For example, 404 gives 4 and returns true, 503 returns false,
                    // and 302 starts another pass.
                    if (statusCode / 100 == 5 || statusCode / 100 == 3) {
                        if (statusCode / 100 != 3) {
                            return false;
                        }
                    } else {
                        return true;
                    }
                } catch (ProtocolException e) {
                    // Returns true only when the exception message contains a particular decrypted
                    // substring; an empty message or any other message returns false.
                    if (TextUtils.isEmpty(e.getMessage())
                            || !e.getMessage().contains(HexDecryptUtils.decrypt(new byte[]{}, 71))) {
                        return false;
                    }
                    Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 50));
                    return true;
                } catch (Exception e3) {
                    Logger.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 146) + e3.getMessage());
                    return false;
                }
            }
            // Reached after every hop is a 3xx. For example: the first response is 302 with
            // redirects 0, then passes raise redirects to 1, 2 and 3, and the check 3 < 3 ends the
            // loop after four requests.
            Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 24));
            return true;
        } finally {
            try {
                // Only the most recent connection is disconnected here.
                IoUtils.disconnect(conn);
            } catch (Exception ignored) {
            }
        }
    }

    public static String get(String url) throws IOException {
        // With no params the body stays null, so no query is added and silent has no effect.
        return get(url, null, false);
    }

    public static String get(String url, Map<String, String> params) throws IOException {
        // Passes silent as true, so the query carries the signature.
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean silent) throws IOException {
        return doRequest(Base64DecryptUtils.decrypt(new byte[]{}, 59), url, params, silent);
    }

    /**
     * The method argument is compared with decrypted names. One appends the query to the URL after
     * a separator; the others set the request method, and one of them also writes the query as a
     * form body when there is one. Any exception is logged and null is returned.
     */
    private static String doRequest(String method, String url, Map<String, String> params, boolean silent) {
        String result = null;
        HttpURLConnection connection = null;
        OutputStream stream = null;
        InputStream inputStream = null;
        try {
            String body = null;
            // Null params leave body null, so nothing is added. An empty map gives an empty
            // string, or just the signature pair when silent is true.
            if (params != null) {
                body = buildQuery(params, silent);
            }
            String serverUrl = url;
            if (HexDecryptUtils.decrypt(new byte[]{}, 139).equals(method) && body != null) {
                serverUrl = url + Base64DecryptUtils.decrypt(new byte[]{}, 226) + body;
            }

            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (HexDecryptUtils.decrypt(new byte[]{}, 251).equals(method)) {
                connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 165));
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 178).equals(method) && body != null) {
                connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 24));
                connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                        Base64DecryptUtils.decrypt(new byte[]{}, 130));
                connection.setDoOutput(true);
                byte[] entity = body.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 92));
                stream = connection.getOutputStream();
                stream.write(entity, 0, entity.length);
                stream.flush();
            }
            // As in postData, a status of 400 or higher makes getInputStream throw, and the catch
            // below returns null.
            int stat = connection.getResponseCode();
            inputStream = connection.getInputStream();
            byte[] data = IoUtils.readStreamToBytes(inputStream);
            Logger.debug(TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 200), url, stat));
            result = new String(data, Base64DecryptUtils.decrypt(new byte[]{}, 61));
        } catch (Exception e) {
            Logger.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 245), e);
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(stream);
            IoUtils.disconnect(connection);
        }
        return result;
    }

    /**
     * Entries with a null or empty key are skipped. The pair separator is added only once the
     * builder already holds text, so it appears between pairs and never first. A null value is
     * replaced with a decrypted default before encoding.
     */
    private static String buildQuery(Map<String, String> params, boolean silent) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> item : params.entrySet()) {
                if (TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 144));
                }
                builder.append(URLEncoder.encode(item.getKey(), Base64DecryptUtils.decrypt(new byte[]{}, 111)));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 135));
                builder.append(URLEncoder.encode(item.getValue() == null
                                ? HexDecryptUtils.decrypt(new byte[]{}, 106) : item.getValue(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 219)));
            }
            // The signature is computed over the raw, unencoded params map and appended as one
            // more encoded pair.
            if (silent) {
                String sign = signParams(params);
                if (builder.length() > 0) {
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 154));
                }
                builder.append(URLEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 139),
                        HexDecryptUtils.decrypt(new byte[]{}, 169)));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 230));
                builder.append(URLEncoder.encode(sign, HexDecryptUtils.decrypt(new byte[]{}, 28)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 251));
        }
        return builder.toString();
    }

    /**
     * Sorting the keys makes the signature independent of map iteration order. Each key and its
     * value are concatenated with no separator; a null value appends the text null, and a null key
     * makes the sort throw NullPointerException before the empty-key check.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                builder.append(key);
                builder.append(params.get(key));
            }
        }
        // A fixed decrypted suffix is added even when params is null, then the whole string is
        // hashed to hex. For example, {b=2, a=1} hashes the text a1b2 followed by that suffix.
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 20));
        return DigestUtils.digestStringHex(builder.toString());
    }
}
