/*
 * Runs one request and response cycle for an endpoint that a subclass describes. executeWith
 * stores the session id and key, takes the request from buildRequest, attaches the user agent and
 * auth headers, and hands the request to a loader. handleResponse then reads the body and maps it
 * to an ApiResult. The session id and key are instance fields that executeWith writes and
 * addAuthHeaders reads, so calls running at the same time on one instance share them.
 */
package app.net.client;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.DebugLog;
import app.util.RandomIds;
import app.util.io.StreamUtils;
import app.util2.SignUtils;

import org.json.JSONObject;

/**
 * T must extend CacheHandler so that handleResponse can call isSuccess, isValid and getMessage on
 * the parsed reply.
 */
public abstract class ApiClient<T extends CacheHandler> {
    public String secretKey;
    public String sessionId;
    public final String baseUrl;

    /**
     * TextUtils.isEmpty is true for both null and "", so either one throws
     * IllegalArgumentException.
     */
    public ApiClient(final String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 55));
        }
        this.baseUrl = baseUrl;
        System.currentTimeMillis();
    }

    /**
     * No-op hook. n is the time taken just before the loader ran, so an override can compute
     * elapsed time.
     */
    public void onResponseReceived(final HttpResponse httpResponse, final long n) {
    }

    /**
     * The checks run in this order. An empty body gives NULL_RESPONSE and a null parse gives
     * INVALID_RESPONSE. A code other than 0 (for example 3) gives SERVER, and failing isValid
     * gives NO_CONTENT; both of these keep the parsed value.
     */
    public final ApiResult<T> handleResponse(final HttpResponse httpResponse) {
        final String readBody = this.readBody(httpResponse);
        if (TextUtils.isEmpty(readBody)) {
            DebugLog.logWarn(this.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 160));
            return ApiResult.ofError(Error.NULL_RESPONSE);
        }
        final T response = this.parseResponse(readBody);
        if (response == null) {
            DebugLog.logWarn(this.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 38));
            return ApiResult.ofError(Error.INVALID_RESPONSE);
        }
        if (!response.isSuccess()) {
            DebugLog.logWarn(this.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 11) + response.getMessage());
            return ApiResult.ofValueAndError(response, Error.SERVER);
        }
        if (!response.isValid()) {
            DebugLog.logWarn(this.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 172));
            return ApiResult.ofValueAndError(response, Error.NO_CONTENT);
        }
        return ApiResult.ofValue(response);
    }

    public final String getUserAgent() {
        return RandomIds.getRandomId();
    }

    /**
     * Returns null for a missing response, a missing body or null bytes. Otherwise it consumes the
     * stream, decodes it with the platform default charset and logs the full text.
     */
    public final String readBody(final HttpResponse httpResponse) {
        if (httpResponse == null || httpResponse.getBody() == null) {
            return null;
        }
        final byte[] allBytes = StreamUtils.readAllBytes(httpResponse.getBody());
        if (allBytes != null) {
            final String stringBody = new String(allBytes);
            DebugLog.logInfo(this.getLogTag(), String.format(HexDecryptUtils.decrypt(new byte[]{}, 64), stringBody));
            return stringBody;
        }
        return null;
    }

    /**
     * A null request passes through as null. Otherwise the same instance is returned so the call
     * can be chained.
     */
    public final HttpRequest applyUserAgent(final HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 79), this.getUserAgent());
        return httpRequest;
    }

    public abstract T parseResponse(final String p0);

    public final ApiResult<T> execute(final Context context, final String s, final String s2) {
        return this.executeDefault(context, s, s2, null);
    }

    /**
     * Any exception is caught and becomes Error.EXCEPTION. That includes a null from buildRequest,
     * which makes the toString call on the next lines throw.
     */
    public final ApiResult<T> executeWith(final LoaderFactory loaderFactory, final Context context, final String sessionId, final String secretKey) {
        try {
            this.sessionId = sessionId;
            this.secretKey = secretKey;
            final HttpRequest applyUserAgent = this.applyUserAgent(buildRequest());
            this.addAuthHeaders(applyUserAgent);
            DebugLog.logInfo(this.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 188) + applyUserAgent.toString());
            // The timestamp is taken after the headers are built and logged, so onResponseReceived
            // measures only the loader call.
            final long currentTimeMillis = System.currentTimeMillis();
            final HttpResponse create = loaderFactory.create(applyUserAgent);
            this.onResponseReceived(create, currentTimeMillis);
            return this.handleResponse(create);
        }
        catch (Exception ex) {
            DebugLog.logErrorWithThrowable(this.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 162), ex);
            return ApiResult.ofError(Error.EXCEPTION);
        }
    }

    /**
     * Always loads through a new HttpClient.
     */
    public final ApiResult<T> executeDefault(final Context context, final String s, final String s2, final JSONObject jsonObject) {
        return this.executeWith(new HttpClient(), context, s, s2);
    }

    public abstract String getTag();

    public abstract HttpRequest buildRequest();

    public final String getLogTag() {
        return this.getTag() + Base64DecryptUtils.decrypt(new byte[]{}, 153) + Base64DecryptUtils.decrypt(new byte[]{}, 27);
    }

    // Adds the session header and a signature when both the session id and the key are set.
    public final void addAuthHeaders(final HttpRequest httpRequest) {
        if (httpRequest == null) {
            DebugLog.logWarn(this.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 142));
            return;
        }
        // If either value is empty, the request is sent without the session header or signature,
        // and only a warning is logged.
        if (TextUtils.isEmpty(this.sessionId) || TextUtils.isEmpty(this.secretKey)) {
            DebugLog.logWarn(this.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 204));
            return;
        }
        final String sessionId = this.sessionId;
        httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 125), sessionId);
        final String buildSignature = SignUtils.buildSignature(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.secretKey);
        httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 12), buildSignature);
    }
}
