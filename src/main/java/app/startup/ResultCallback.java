/*
 * Callback given one ParamStore holding a status code, token, data text and named values.
 */
package app.startup;

public interface ResultCallback {
    void onResult(ParamStore result);
}
