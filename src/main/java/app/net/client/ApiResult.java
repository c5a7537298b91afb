/*
 * Holds a parsed value, an error, or both. handleResponse uses the both case to keep the server's
 * parsed reply together with a SERVER or NO_CONTENT error.
 */
package app.net.client;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResult<T>
{
    public final Error error;
    public final T value;
    
    public ApiResult(final Error error) {
        this.value = null;
        this.error = error;
    }
    
    public ApiResult(final T value) {
        this.value = value;
        this.error = null;
    }
    
    public ApiResult(final T value, final Error error) {
        this.value = value;
        this.error = error;
    }
    
    public static <T> ApiResult<T> ofError(final Error error) {
        return new ApiResult<T>(error);
    }
    
    public static <T> ApiResult<T> ofValueAndError(final T t, final Error error) {
        return new ApiResult<T>(t, error);
    }
    
    public static <T> ApiResult<T> ofValue(final T t) {
        return new ApiResult<T>(t);
    }
    
    /**
     * Needs a non-null value and a null error, so an ofValueAndError result and ofValue(null) are
     * both not successful.
     */
    public boolean isSuccess() {
        return this.value != null && this.error == null;
    }
    
    public Error getError() {
        return this.error;
    }
    
    public T getValue() {
        return this.value;
    }
}
