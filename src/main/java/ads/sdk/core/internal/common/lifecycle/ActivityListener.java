/*
 * Callback that reports whether an operation succeeded or failed.
 */
package ads.sdk.core.internal.common.lifecycle;

public interface ActivityListener {
    void onResult(boolean isSuccess);
}
